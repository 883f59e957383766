package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.*;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;
import com.ralvalor.arduinobluetooth.ConnectionHelper;

import app.dispatch.DispatchTask;
import app.helpers.TextAppender;

import java.util.Locale;

/**
 * Nothing in this class starts a thread: surfaceThread and running are public so outside code can
 * run run() on a thread of its own and stop it by clearing running.
 */
public final class PanelView extends SurfaceView implements Runnable {

	/**
	 * The activity whose instance fields hold the per-frame state this view reads and writes back:
	 * timers, press flags, calibration and fade flags, bitmaps and menu geometry. Static layout
	 * values and paints are reached through the static import instead.
	 */
	public final BlueToothMainActivity activity;

    /**
     * Takes the owning activity separately from the Context handed to SurfaceView, so the view can
     * be built with any Context while still reaching the activity's instance fields.
     */
    public PanelView(BlueToothMainActivity context, Context viewContext) {
        super(viewContext);
        activity = context;
        // The holder is fetched once; run() uses it every frame to test surface validity, lock the
        // canvas and post it.
        holder = getHolder();
    }

    /**
     * Slot for the drawing thread; it stays null until outside code stores one.
     */
    public Thread surfaceThread = null;
	/**
	 * Loop condition for run(). It is volatile so a false written from another thread is seen by
	 * the render thread at its next check, and the loop ends after the frame in progress.
	 */
	public volatile boolean running = false;
	/**
	 * Cached result of getHolder(), shared by every frame.
	 */
	public final SurfaceHolder holder;

	/**
	 * Each pass takes one timestamp, throttles, then draws either the loading screen or the screen
	 * numbered by currentScreen. The loop has no break; it ends only when running becomes false.
	 */
	@Override
	public final void run() {

		while (running) {

			// While the surface is missing or destroyed nothing is drawn and no timer or flag
			// advances; the loop goes straight back to the running check.
			if (holder.getSurface().isValid()) {

				// time-stepping
				final long l_system_time_milliseconds = System.currentTimeMillis();
				// lastTapTime serves as the frame clock: every timer check in the frame compares
				// against it, so all of one frame's decisions use the same instant.
				activity.lastTapTime = l_system_time_milliseconds;
				// framerate limiting
				final long l_elapsed_milliseconds = activity.lastTapTime - activity.startTime;
				// Elapsed time is measured from startTime, which is set to the frame clock only at
				// the end of a frame drawn after loading. During loading startTime is not advanced
				// here, so the throttle compares against its earlier value.
				final long l_minimum_elapsed_milliseconds = 15L;
				// Frame limiting. Less than 15 ms after the previous frame, the thread sleeps 15 ms
				// and then re-reads the clock so the timers that follow see the time after the sleep.
				if (l_elapsed_milliseconds < l_minimum_elapsed_milliseconds) {
					// An interrupt cuts the sleep short; the exception is swallowed and the frame
					// goes on with a fresh clock reading.
					try {
						Thread.sleep(l_minimum_elapsed_milliseconds);
					} catch (final InterruptedException l_interruptedexception) {
					}

					activity.lastTapTime = System.currentTimeMillis();
				}
				// Frame time in seconds: 16 ms since the previous frame gives dt 0.016. After a
				// throttling sleep it includes the sleep. dt feeds only the notes bar fade.
				float l_dt = (activity.lastTapTime - activity.startTime) * 0.001f;

				// Until resourcesLoaded is set only the loading screen is drawn; none of the
				// calibration timers, fades or screens below run.
				if (!activity.resourcesLoaded) {
					// create
					Paint l_text_paint = new Paint();
					// The loading paints are created anew on every loading frame; the text colour
					// is near-white.
					l_text_paint.setColor(Color.argb(255, 250, 250, 250));
					float l_screen_min = screenWidth < screenHeight ? screenWidth : screenHeight;
					// Text height is 7.5 % of the shorter screen side, so a 1080 x 1920 screen
					// gives 81 px.
					l_text_paint.setTextSize(0.075f * l_screen_min);
					l_text_paint.setStrokeWidth(2.f);

					// animation paints
					Paint l_animation_paint = new Paint();

					// Ring colour and stroke; the 5 px width is fixed and not scaled with the
					// screen.
					Paint l_animation_paint2 = new Paint();
					l_animation_paint2.setColor(Color.argb(255, 83, 126, 207));
					l_animation_paint2.setStrokeWidth(5.f);

					// draw on screen
					canvas = holder.lockCanvas();
					// lockCanvas can return null when the surface cannot be locked; the frame is
					// then skipped without posting anything.
					if (canvas != null) {
						// Fills the whole surface black first, so nothing from an earlier frame
						// shows through.
						canvas.drawRGB(0, 0, 0);

						// The logo appears only once logoReady is set, at the position the
						// activity computed; the null paint draws the bitmap unchanged.
						if (activity.logoReady) {
							canvas.drawBitmap(activity.logoBitmap, activity.loadingBitmapX, activity.loadingBitmapY, null);
						}

						// progress of the loading circle in degrees
						float l_animation_angle = activity.loadProgress * 360.f / activity.requestCode;
						// A second limit from elapsed splash time: the ring cannot complete faster
						// than splashDuration. 400 ms into a 1000 ms splash gives 144 degrees.
						float l_animation_angle_local = (activity.lastTapTime - activity.splashStartTime) * 360.f / activity.splashDuration;
						// The smaller angle wins, so the ring shows whichever of load progress and
						// splash time is further behind. Loading 3 of requestCode 4 gives 270
						// degrees, but at 144 degrees of splash time only 144 are drawn.
						if (l_animation_angle_local < l_animation_angle) {
							l_animation_angle = l_animation_angle_local;
						}
						// Splash time keeps growing after splashDuration, so the angle is capped
						// at one full turn.
						if (l_animation_angle > 360.f)
							l_animation_angle = 360.f;

						// One radial spoke per degree, so a full ring is 360 lines. Angle 0 points
						// right of the centre and, because screen y grows downward, the ring fills
						// clockwise.
						for (float l_angle = 0.f; l_angle < l_animation_angle; l_angle += 1.f) {
							float l_local_alpha_in_degrees = 150.f * l_angle / 360.f;
							// Base alpha rises from 50 at the first spoke to 200 at 360 degrees,
							// giving a dim tail and bright head.
							int l_local_alpha = (int) (50.f + l_local_alpha_in_degrees);
							// Once the ring passes 120 degrees, spokes in the first (angle - 120)
							// x 1.5 degrees get 54 more alpha. At 144 degrees that covers spokes 0
							// to 35, so spoke 0 goes from 50 to 104.
							if (l_animation_angle > 120.f && l_angle < (l_animation_angle - 120.f) * 1.5f) {
								l_local_alpha = (int) (l_local_alpha_in_degrees + 104.f);
							}
							l_animation_paint2.setAlpha(l_local_alpha);
							// Outer radius is 20 % of the shorter side; each spoke runs from there
							// in to 70 % of it.
							double l_radius = 0.2f * l_screen_min;
							// Degrees to radians for the trig calls.
							double l_radians = (float) (l_angle / 180.f * Math.PI);
							float l_cosine = (float) (Math.cos(l_radians) * l_radius);
							float l_sine = (float) (Math.sin(l_radians) * l_radius);
							// The ring is centred at half the screen width and three quarters down
							// the screen.
							canvas.drawLine(screenWidth * 0.5f + l_cosine, screenHeight * 0.75f + l_sine, l_cosine * 0.7f + screenWidth * 0.5f, l_sine * 0.7f + screenHeight * 0.75f, l_animation_paint2);
						}

						String l_message = "Loading";
						// The word is centred on the ring's x by subtracting half its measured
						// width; its baseline is at 72 % of the height plus 4 % of the shorter
						// side.
						float l_animation_text_x_offset = l_text_paint.measureText(l_message) * 0.5f;
						canvas.drawText(l_message, screenWidth * 0.5f - l_animation_text_x_offset, l_screen_min * 0.04f + screenHeight * 0.72f, l_text_paint);
						// Posting hands the frame to the display; the canvas must not be drawn on
						// after this call.
						holder.unlockCanvasAndPost(canvas);

					}

				}

				else {
					// the calibration steps complete after a fixed hold time
					if (activity.calibrationShown) {
						// Calibration step 1 completes only after the touch has been held for more
						// than 2000 ms. marker1Held is cleared at the same time, so the capture runs
						// once.
						if (activity.marker1Held && activity.lastTapTime - activity.marker1HoldStart > 2000L) {
							// The capture runs on the render thread, on the first frame after the
							// hold passes 2000 ms. firstPointSet then makes step 2 the active step
							// in the calibration drawing.
							activity.captureInitialOrientation();
							activity.firstPointSet = true;
							activity.marker1Held = false;
						}

						// Step 2 completes under the same 2000 ms hold rule, timed from
						// marker2HoldStart.
						if (activity.marker2Held && activity.lastTapTime - activity.marker2HoldStart > 2000L) {

							// The reference capture is taken first, and applyCalibration runs
							// right after it in the same frame.
							activity.captureReferenceOrientation();

							activity.applyCalibration();

							// startedAt and fadeOutStart share one timestamp. The "Calibration
							// Complete" message and the exit fade therefore both count from the
							// moment step 2 finished.
							activity.startedAt = activity.fadeOutStart = System.currentTimeMillis();
							// settled marks calibration as finished: it shows both markers as
							// down, draws step 1 and step 2 in the done paint and starts the
							// fade-out that leaves the screen.
							activity.completeMessageShown = true;
							activity.settled = true;
							activity.secondPointSet = true;

							// Clearing the hold flag makes this block run once per hold.
							activity.marker2Held = false;

						}
					}

					// draw on screen
					canvas = holder.lockCanvas();
					// A skipped frame does not update startTime, so the next frame's dt spans
					// both.
					if (canvas != null) {
						// Dark grey background for every screen after loading.
						canvas.drawRGB(30, 30, 30);

						// Per-panel layout values are copied into the shared statics at the start
						// of every frame, so a change of currentPanel takes effect for everything
						// drawn from the next frame on.
						cellSize = panelCellSizes[currentPanel];
						// iconScale is panelIconSize / iconSize in float, and the editor icon
						// scale is three quarters of that: panelIconSize 96 with iconSize 128
						// gives 0.75 and 0.5625. panelIconSize is stored along the way.
						scaledIconScale = (iconScale = (float) (panelIconSize = panelIconSizes[currentPanel]) / iconSize) * 0.75f;
						// gridScale is fixed at 0.75 and multiplies only the grid origin, not
						// cellSize.
						gridScale = 0.75f;
						gridOriginX = panelOriginsX[currentPanel];
						gridOriginY = panelOriginsY[currentPanel];
						halfIconSize = panelIconSize * 0.5f;
						halfCellSize = cellSize * 0.5f;
						// Menu icon scale maps one panel icon onto a menu cell: cellScale 48 with
						// panelIconSize 96 gives 0.5.
						menuIconScale = (float) cellScale / panelIconSize;

						// currentScreen is read once into a local, so one frame draws a single
						// screen even if the value changes mid-frame.
						int lScreen = currentScreen;
						if (lScreen == 0) {

							// connection status in the centre of the top bar
							if (connected || networkConnected) {
								// A live connection takes priority over the network status when
								// both flags are set.
								if (connected) {
									// draw the 3 lines
									float lWidth = statusLabelPaint.measureText("Connected to:     ");
									// The value column is as wide as the longer of name and
									// address.
									float cWidth = statusNamePaint.measureText(connectedName);
									float dWidth = statusAddressPaint.measureText(connectedAddress);

									if (dWidth > cWidth)
										cWidth = dWidth;
									// Half of label width plus value width, used to centre the
									// whole block on statusCenterX. Label 200, name 120 and
									// address 160 give 180, so the label starts 180 px left of
									// centre and both values start 20 px right of it.
									cWidth = (cWidth + lWidth) * 0.5f;
									// The name sits on the label's baseline at 55 % of the bar
									// height, and the address below it at 95 %.
									canvas.drawText("Connected to:     ", statusCenterX - cWidth, statusTop + statusHeight * 0.55f, statusLabelPaint);
									canvas.drawText(connectedName, statusCenterX - cWidth + lWidth, statusTop + statusHeight * 0.55f, statusNamePaint);
									canvas.drawText(connectedAddress, statusCenterX - cWidth + lWidth, statusTop + statusHeight * 0.95f, statusAddressPaint);

								} else {
									if (networkConnected) {
										// Here lWidth holds the centre x, not a width; the margin
										// checks below may move it right.
										float lWidth = statusCenterX; // center point
										// Left limit for the text block: right edge of the side
										// button plus the layout margin.
										float kX = sideButtonX + sideButtonWidth + layoutMargin;

										// Three layouts depending on which of name and address are
										// known; with both null nothing is drawn.
										if ((networkName != null) && (networkAddress != null)) {

											float cWidth = networkLabelPaint.measureText("Connected to:   ");
											float dWidth = networkNamePaint.measureText(networkName + "   ");
											float eWidth = networkAddressPaint.measureText(networkAddress);
											float lHalf;

											// Half-width of the two-line block, from the label
											// plus the wider of the two value lines.
											if (dWidth > eWidth)
												lHalf = (dWidth + cWidth) * 0.5f;
											else
												lHalf = (eWidth + cWidth) * 0.5f;

											// check margin
											if ((lWidth - lHalf) < kX) {
												lWidth = kX + lHalf;
											}

											float lLeft = lWidth - lHalf;
											canvas.drawText("Connected to:   ", lLeft, statusTop + statusHeight * 0.55f, networkLabelPaint);
											// The name is drawn from networkName and three spaces,
											// the same pieces that were measured for dWidth.
											String lName = ViewUtils.buildTwoStrings(new StringBuilder(), networkName, "   ");
											float lTextX = lLeft + cWidth;
											canvas.drawText(lName, lTextX, statusTop + statusHeight * 0.55f, networkNamePaint);
											canvas.drawText(networkAddress, lTextX, statusTop + statusHeight * 0.95f, networkAddressPaint);
										} else if ((networkName == null) && (networkAddress != null)) {
											float cWidth = networkLabelPaint.measureText("Connected to:   ");
											float dWidth = networkAddressPaint.measureText(networkAddress);

											// check margin
											if ((lWidth - dWidth) < kX) {
												// In this layout the left edge is the centre minus
												// the full address width, and the margin check uses
												// that same width.
												lWidth = kX + dWidth;
											}

											float lLeft = lWidth - dWidth;
											canvas.drawText("Connected to:   ", lLeft, statusTop + statusHeight * 0.55f, networkLabelPaint);
											canvas.drawText(networkAddress, lLeft + cWidth, statusTop + statusHeight * 0.95f, networkAddressPaint);
										} else if ((networkName != null) && (networkAddress == null)) {
											// Name only: a single row, positioned from the padded
											// name width the same way as the address-only case.
											float cWidth = networkLabelPaint.measureText("Connected to:   ");
											float dWidth = networkNamePaint.measureText(networkName + "   ");

											// check margin
											if ((lWidth - dWidth) < kX) {
												lWidth = kX + dWidth;
											}

											float lLeft = lWidth - dWidth;
											canvas.drawText("Connected to:   ", lLeft, statusTop + statusHeight * 0.55f, networkLabelPaint);
											String lName = ViewUtils.buildTwoStrings(new StringBuilder(), networkName, "   ");
											canvas.drawText(lName, lLeft + cWidth, statusTop + statusHeight * 0.55f, networkNamePaint);
										}

									}
								}

							} else if (connecting) {
								// Same centred three-part layout as the connected case, with the
								// label changed, showing connectedName and connectedAddress for
								// the device being connected.
								float lWidth = statusLabelPaint.measureText("Connecting to:     ");
								float cWidth = statusNamePaint.measureText(connectedName);
								float dWidth = statusAddressPaint.measureText(connectedAddress);

								if (dWidth > cWidth)
									cWidth = dWidth;
								cWidth = (cWidth + lWidth) * 0.5f;
								canvas.drawText("Connecting to:     ", statusCenterX - cWidth, statusTop + statusHeight * 0.55f, statusLabelPaint);
								canvas.drawText(connectedName, statusCenterX - cWidth + lWidth, statusTop + statusHeight * 0.55f, statusNamePaint);
								canvas.drawText(connectedAddress, statusCenterX - cWidth + lWidth, statusTop + statusHeight * 0.95f, statusAddressPaint);
							} else {
								// A single centred line at 75 % of the bar height when the device
								// is neither connected nor connecting.
								float lWidth = statusLabelPaint.measureText("Not Connected to a Device") * 0.5f;
								canvas.drawText("Not Connected to a Device", statusCenterX - lWidth, statusTop + statusHeight * 0.75f, statusLabelPaint);

							}

							// The connect icon is swapped for the change icon once any connection
							// exists; both use the same position.
							if (!connected && !networkConnected)
								canvas.drawBitmap(connectButtonBitmap, connectIconX, connectIconY, null);
							else
								canvas.drawBitmap(changeButtonBitmap, connectIconX, connectIconY, null);

							canvas.drawBitmap(infoBitmap, infoIconX, infoIconY, null);
							canvas.drawBitmap(activity.settingsBitmap, settingsIconX, settingsIconY, null);

							// The canvas strip is drawn through highlightPaint while its button is
							// held, otherwise unmodified.
							if (activity.canvasButtonPressed)
								canvas.drawBitmap(activity.canvasBitmap, 0.f, canvasBitmapY, highlightPaint);
							else
								canvas.drawBitmap(activity.canvasBitmap, 0.f, canvasBitmapY, null);

							// The side button is highlighted while backPending is set, which is
							// also when drawMenu draws the open menu.
							if (activity.backPending) {
								canvas.drawBitmap(activity.diskBitmap, sideButtonX, sideButtonY, highlightPaint);
							} else {
								canvas.drawBitmap(activity.diskBitmap, sideButtonX, sideButtonY, null);
							}

							// scroll bar for the panel thumbnails
							float lRatio = scrollContentWidth / screenWidth;
							// The bar is drawn only when the content is wider than the screen.
							// Content 2000 on a 1000 px screen gives ratio 2 and a 500 px bar.
							if (lRatio > 1.0f) {
								float lScrollWidth = screenWidth / lRatio;
								// Bar position is scrollOffset as a fraction of scrollExtent plus
								// the screen width. Offset 500 with extent 1000 on a 1000 px
								// screen puts the bar at x 250.
								float lScrollX = scrollOffset / (scrollExtent + screenWidth) * screenWidth;
								// During a scroll a shadow line reaching 2 px beyond each end is
								// drawn first, then the active bar on top of it.
								if (scrolling) {
									canvas.drawLine(lScrollX - 2.f, scrollBarY, lScrollX + lScrollWidth + 2.f, scrollBarY, scrollBarShadowPaint);
									canvas.drawLine(lScrollX, scrollBarY, lScrollX + lScrollWidth, scrollBarY, scrollBarActivePaint);
								}

								else
									canvas.drawLine(lScrollX, scrollBarY, lScrollX + lScrollWidth, scrollBarY, scrollBarPaint);

							}
							// Each divider is several strokes on the same line drawn in order, so
							// the later paints sit on top of the earlier ones.
							canvas.drawLine(0.f, dividerY1, screenWidth, dividerY1, dividerMidPaint);
							canvas.drawLine(0.f, dividerY1, screenWidth, dividerY1, dividerPaint);

							canvas.drawLine(0.f, dividerY2, screenWidth, dividerY2, dividerShadowPaint);
							canvas.drawLine(0.f, dividerY2, screenWidth, dividerY2, dividerMidPaint);
							canvas.drawLine(0.f, dividerY2, screenWidth, dividerY2, dividerPaint);

							canvas.drawLine(0.f, dividerY3, screenWidth, dividerY3, dividerMidPaint);
							canvas.drawLine(0.f, dividerY3, screenWidth, dividerY3, dividerPaint);

							if (currentPanel >= 0) {
								// Panel numbers shown to the user start at 1, so currentPanel 0 is
								// labelled Panel 1. With a negative currentPanel no label is
								// drawn.
								String lMaterial_text = "Panel " + String.valueOf(currentPanel + 1) + " :   ";
								float lExtraTextOffset = panelLabelPaint.measureText(lMaterial_text);

								canvas.drawText(lMaterial_text, panelTextX + 0.f, panelTextTop + panelTextHeight * 0.5f, panelLabelPaint);
								// Title and first subtitle line start after the measured label,
								// one above the other at 55 % and 95 % of the text area.
								canvas.drawText(panelTitles[currentPanel], panelTextX + 0.f + lExtraTextOffset, panelTextTop + panelTextHeight * 0.55f, panelTitlePaint);
								canvas.drawText(panelLine1[currentPanel], panelTextX + 0.f + lExtraTextOffset, panelTextTop + panelTextHeight * 0.95f, panelSubtitlePaint);
							}

							// The edit button is dimmed while no panel is current.
							if (currentPanel >= 0)
								canvas.drawBitmap(editButtonBitmap, editIconX, editIconY, null);
							else
								canvas.drawBitmap(editButtonBitmap, editIconX, editIconY, disabledPaint);

							// The run button is dimmed while nothing is connected.
							if (!connected && !networkConnected)
								canvas.drawBitmap(runButtonBitmap, terminalIconX, terminalIconY, disabledPaint);
							else
								canvas.drawBitmap(runButtonBitmap, terminalIconX, terminalIconY, null);

							// panel thumbnails, two rows
							for (int pos = 0; pos < 20; pos++) {

								// Two thumbnails share each column; pos / 2 is already integer
								// division, so pos 5 is column 2.
								int lQuantitySymbolTableColumn = (int) Math.floor(pos / 2);
								// Columns step by thumb width plus gap and move left with
								// scrollOffset. Thumb 100, gap 10, column 3 and offset 50 give x
								// 290.
								float lSymbolTableItemX = (thumbWidth + thumbGap) * lQuantitySymbolTableColumn + -scrollOffset + thumbGap;
								// Only thumbnails at least partly on screen, with one gap of slack
								// on each side, are drawn.
								if (lSymbolTableItemX < screenWidth + thumbGap && thumbWidth + lSymbolTableItemX + thumbGap > 0.f) {
									float lQuantitySymbolTableRow = thumbRowY1;
									// Even positions go on the first row and odd ones on the
									// second, so panels fill each column top then bottom.
									if (pos % 2 == 1)
										lQuantitySymbolTableRow = thumbRowY2;

									canvas.drawRect(lSymbolTableItemX, lQuantitySymbolTableRow, lSymbolTableItemX + thumbWidth, lQuantitySymbolTableRow + thumbHeight, thumbPaint);
									// The panel's contents are drawn into the thumbnail by
									// position, over the empty frame.
									ArduinoSketchWriter.drawPanelThumbnail(lSymbolTableItemX, lQuantitySymbolTableRow, pos);

									if (pos == currentPanel) {
										// focus indicator for the current panel
										float lPanelFocusFactor = thumbGap * 0.2f;

										// Two outlines mark the current panel: one on the
										// thumbnail edge and one pushed out by a fifth of the gap,
										// so a gap of 10 gives a 2 px offset.
										canvas.drawRect(lSymbolTableItemX, lQuantitySymbolTableRow, thumbWidth + lSymbolTableItemX + 1.f, lQuantitySymbolTableRow + 1.f + thumbHeight, thumbSelectedPaint);
										canvas.drawRect(lSymbolTableItemX - lPanelFocusFactor, lQuantitySymbolTableRow - lPanelFocusFactor, lSymbolTableItemX + lPanelFocusFactor + thumbWidth + 1.f, lQuantitySymbolTableRow + lPanelFocusFactor + 1.f + thumbHeight, thumbFocusPaint);
									}
								}

							}

							// notes bar fades in while notesPressed and out otherwise
							if (activity.notesPressed) {
								// notesFade is a fade counter from 0 to 405. It rises by
								// notesFadeSpeed*dt per frame while notesPressed and falls 1.5 times as fast
								// otherwise.
								double lState = activity.notesFade;
								// ceil makes every frame move the counter by at least 1 when
								// notesFadeSpeed and dt are positive.
								activity.notesFade = (int) (Math.ceil(activity.notesFadeSpeed * l_dt) + lState);
								// The cap of 405 is 150 above 255, so both the background (alpha
								// equal to the counter, capped at 255) and the text (alpha equal
								// to the counter minus 150) can reach full opacity.
								if (activity.notesFade > 405)
									activity.notesFade = 405;
							} else {
								// Falling is 1.5 times as fast: speed 1000 at dt 0.016 rises by 16
								// per frame but falls by 24.
								activity.notesFade = (int) (activity.notesFade - Math.ceil(activity.notesFadeSpeed * l_dt * 1.5f));
								if (activity.notesFade < 0)
									activity.notesFade = 0;
							}
							// The bar is drawn only while the counter is above 0.
							int lConnectionState = activity.notesFade;
							if (lConnectionState > 0) {
								float lNoted_layout_bar_top_second = dividerY1;
								// The bar's top is derived from the screen height, dividerY1 and
								// the factor 0.35 by ViewUtils.scaleOffset.
								lNoted_layout_bar_top_second = ViewUtils.scaleOffset(screenHeight, dividerY1, 0.35f, lNoted_layout_bar_top_second);

								int lColorVector = lConnectionState;
								// Background alpha follows the counter up to 255, so the
								// background is fully opaque from counter 255 to 405.
								if (lColorVector > 255)
									lColorVector = 255;
								notesBackgroundPaint.setAlpha(lColorVector);
								canvas.drawRect(0.f, lNoted_layout_bar_top_second, screenWidth, lNoted_layout_bar_top_second + menuButtonHeight, notesBackgroundPaint);

								// Text starts to show only after the counter passes 150 and
								// reaches 255 at the cap, so the text appears after the
								// background.
								lColorVector = activity.notesFade - 150;
								if (lColorVector < 0)
									lColorVector = 0;
								notesTitlePaint.setAlpha(lColorVector);
								notesTextPaint.setAlpha(lColorVector);
								// Four lines of the current panel's notes are placed at 26 %, 48
								// %, 70 % and 92 % of menuButtonHeight below the bar's top.
								canvas.drawText(panelTitles[currentPanel], panelTextX, menuButtonHeight * 0.26f + lNoted_layout_bar_top_second, notesTitlePaint);
								canvas.drawText(panelLine1[currentPanel], panelTextX, menuButtonHeight * 0.48f + lNoted_layout_bar_top_second, notesTextPaint);
								canvas.drawText(panelLine2[currentPanel], panelTextX, menuButtonHeight * 0.7f + lNoted_layout_bar_top_second, notesTextPaint);
								canvas.drawText(panelLine3[currentPanel], panelTextX, menuButtonHeight * 0.92f + lNoted_layout_bar_top_second, notesTextPaint);
							}

							// The menu is drawn last on the home screen, so it lies over
							// everything else there.
							drawMenu();

						}

						else if (lScreen == 1) {
							// accelerometer calibration
							if (activity.calibrationShown) {

								// The calibration screen is shown while calibrationShown is set. That
								// flag is raised when the fade-in from the editor finishes and
								// cleared when the exit fade ends.
								String lViewText = "Calibrate Accelerometer";
								// Title centred on half the screen width at 9 % of the height.
								float lTextOffset = calibrationTitlePaint.measureText(lViewText) * 0.5f;
								canvas.drawText(lViewText, screenWidth * 0.5f - lTextOffset, screenHeight * 0.09f, calibrationTitlePaint);

								// Both illustrations and the step texts take even their x from
								// screenHeight, so their placement scales with the height rather
								// than the width.
								canvas.drawBitmap(activity.flatTabletBitmap, screenHeight * 0.1f, screenHeight * 0.2f, null);
								canvas.drawBitmap(activity.perpTabletBitmap, screenHeight * 0.1f, screenHeight * 0.59f, null);

								// Step 1 counts as done once firstPointSet or settled is set. Until
								// then it is drawn with a 2 px shadow as the active step.
								if (activity.firstPointSet || activity.settled) {
									canvas.drawText("1. Lay flat & Touch CAL", screenHeight * 0.1f, screenHeight * 0.17f, calibrationStepDonePaint);
								} else {
									canvas.drawText("1. Lay flat & Touch CAL", screenHeight * 0.1f + 2.f, screenHeight * 0.17f + 2.f, calibrationShadowPaint);
									canvas.drawText("1. Lay flat & Touch CAL", screenHeight * 0.1f, screenHeight * 0.17f, calibrationStepPaint);
								}

								// Step 2 is the active step only between step 1 and settling;
								// before step 1 and after settling it is drawn in the done paint.
								if ((activity.firstPointSet) && (!activity.settled)) {

									canvas.drawText("2. Stand Horizontal & Touch CAL", screenHeight * 0.1f + 2.f, screenHeight * 0.57f + 2.f, calibrationShadowPaint);
									canvas.drawText("2. Stand Horizontal & Touch CAL", 0.1f * screenHeight, screenHeight * 0.57f, calibrationStepPaint);

								} else {
									canvas.drawText("2. Stand Horizontal & Touch CAL", 0.1f * screenHeight, screenHeight * 0.57f, calibrationStepDonePaint);
								}

								// Separator between the two steps, spanning 90 % of the width at
								// 51 % of the height.
								canvas.drawLine(screenWidth * 0.05f, screenHeight * 0.51f, screenWidth * 0.95f, screenHeight * 0.51f, calibrationDividerPaint);

								// Text x is the button's centre minus clearTextHalfWidth; the
								// baseline is at 70 % of the button height.
								float lTextOffsetX = clearButtonWidth * 0.5f + clearButtonX - clearTextHalfWidth;
								float lTextOffsetY = clearButtonHeight * 0.7f + clearButtonY;

								if (activity.clearPressed) {
									canvas.drawRect(clearButtonX, clearButtonY, clearButtonX + clearButtonWidth, clearButtonY + clearButtonHeight, clearButtonPressedPaint);
									canvas.drawText("Clear CAL", lTextOffsetX, lTextOffsetY, clearTextPressedPaint);

									// The pressed look on the clear button lasts 400 ms after
									// clearPressTime. The flag is then cleared here, so this
									// drawing code also ends the press.
									if ((activity.lastTapTime - activity.clearPressTime) > 400L) {
										activity.clearPressed = false;
									}
								} else {
									canvas.drawRect(clearButtonX, clearButtonY, clearButtonX + clearButtonWidth, clearButtonY + clearButtonHeight, clearButtonPaint);
									canvas.drawText("Clear CAL", lTextOffsetX, lTextOffsetY, clearTextPaint);
								}

								// The cancel text is centred the same way using its own
								// half-width.
								lTextOffsetX = cancelButtonWidth * 0.5f + cancelButtonX - cancelTextHalfWidth;
								lTextOffsetY = cancelButtonHeight * 0.7f + cancelButtonY;

								if (activity.cancelPressed) {
									canvas.drawRect(cancelButtonX, cancelButtonY, cancelButtonX + cancelButtonWidth, cancelButtonY + cancelButtonHeight, cancelButtonPressedPaint);
									// The cancel button uses the same 400 ms press window, timed
									// from cancelPressTime.
									if ((activity.lastTapTime - activity.cancelPressTime) > 400L) {
										activity.cancelPressed = false;
									}

									canvas.drawText("Cancel", lTextOffsetX, lTextOffsetY, cancelTextPressedPaint);
								} else {
									canvas.drawRect(cancelButtonX, cancelButtonY, cancelButtonX + cancelButtonWidth, cancelButtonY + cancelButtonHeight, cancelButtonPaint);
									canvas.drawText("Cancel", lTextOffsetX, lTextOffsetY, cancelTextPaint);
								}

								// CAL touch markers
								if (!activity.settled) {
									// For 2000 ms after marker1PressTime, marker 1 shows the
									// calButtonHighlightBitmap image. After that it returns to the normal
									// marker state.
									if (activity.marker1Highlighted) {
										canvas.drawBitmap(activity.calButtonHighlightBitmap, marker1X - calButtonRadius, marker1Y - calButtonRadius, null);
										if (activity.lastTapTime - activity.marker1PressTime > 2000L) {
											activity.marker1Highlighted = false;
										}
									} else if (activity.firstPointSet) {
										// After step 1 is done and the highlight has timed out,
										// marker 1 shows as pressed.
										canvas.drawBitmap(activity.calButtonDownBitmap, marker1X - calButtonRadius, marker1Y - calButtonRadius, null);
									} else {
										canvas.drawBitmap(activity.calButtonBitmap, marker1X - calButtonRadius, marker1Y - calButtonRadius, null);
									}

									if (activity.marker2Highlighted) {
										canvas.drawBitmap(activity.calButtonHighlightBitmap, marker2X - calButtonRadius, marker2Y - calButtonRadius, null);
										// Marker 2 uses the same 2000 ms rule, timed from
										// marker2PressTime.
										if (activity.lastTapTime - activity.marker2PressTime > 2000L) {
											activity.marker2Highlighted = false;
										}
									} else if ((activity.firstPointSet) && (!activity.settled)) {
										// Marker 2 is shown as pressable only while step 2 is
										// active.
										canvas.drawBitmap(activity.calButtonBitmap, marker2X - calButtonRadius, marker2Y - calButtonRadius, null);
									} else {
										// Before step 1 is done, marker 2 shows as down.
										canvas.drawBitmap(activity.calButtonDownBitmap, marker2X - calButtonRadius, marker2Y - calButtonRadius, null);
									}

								} else {
									// Once settled, both markers show as down and no highlight is
									// drawn.
									canvas.drawBitmap(activity.calButtonDownBitmap, marker1X - calButtonRadius, marker1Y - calButtonRadius, null);
									canvas.drawBitmap(activity.calButtonDownBitmap, marker2X - calButtonRadius, marker2Y - calButtonRadius, null);
								}

								// progress ring while step 1 is held
								if (activity.marker1Held) {
									long lNow = activity.lastTapTime;
									long lStart = activity.marker1HoldStart;
									// The ring is drawn only within the 2000 ms hold; after that
									// the hold completes at the top of a frame and the tick takes
									// over.
									if (lNow - lStart < 2000L) {
										// Degrees of ring for the hold so far, in integer
										// arithmetic: 1000 ms gives 1000 x 360 / 2000 = 180.
										float lGradientLimit = (int) (lNow - lStart) * 360 / 2000;
										// Spokes every 5 degrees, fewer than the loading ring's
										// 1-degree steps.
										for (float lAngle = 0.f; lAngle < lGradientLimit; lAngle += 5.f) {
											float lGradient = 150.f * lAngle / 360.f;
											// Alpha starts at 25 here instead of the loading
											// ring's 50; the same brightening rule past 120
											// degrees follows.
											int lGradientAlpha = (int) (25.f + lGradient);
											if (lGradientLimit > 120.f && lAngle < (lGradientLimit - 120.f) * 1.5f) {
												lGradientAlpha = (int) (lGradient + 104.f);
											}
											ringPaint.setAlpha(lGradientAlpha);
											double lRadius = tickRadius * 1.1f;
											// Subtracting 90 degrees starts the ring at the top of
											// the marker, and it fills clockwise.
											double lRadians = (float) ((lAngle - 90.f) / 180.f * Math.PI);
											float lCos = (float) (Math.cos(lRadians) * lRadius);
											float lSin = (float) (Math.sin(lRadians) * lRadius);
											// Spokes run from 1.1 times tickRadius in to 70 % of
											// that, around ring1X and ring1Y.
											canvas.drawLine(ring1X + lCos, ring1Y + lSin, lCos * 0.7f + ring1X, lSin * 0.7f + ring1Y, ringPaint);
										}
									}
								}

								// progress ring while step 2 is held
								if (activity.marker2Held) {
									long lNow = activity.lastTapTime;
									long lStart = activity.marker2HoldStart;
									if (lNow - lStart < 2000L) {
										// Same ring for step 2, centred on ring2X and ring2Y.
										float lGradientLimit = (int) (lNow - lStart) * 360 / 2000;
										for (float lAngle = 0.f; lAngle < lGradientLimit; lAngle += 5.f) {
											float lGradient = 150.f * lAngle / 360.f;
											int lGradientAlpha = (int) (25.f + lGradient);
											if (lGradientLimit > 120.f && lAngle < (lGradientLimit - 120.f) * 1.5f) {
												lGradientAlpha = (int) (lGradient + 104.f);
											}
											ringPaint.setAlpha(lGradientAlpha);
											double lRadius = tickRadius * 1.1f;
											double lRadians = (float) ((lAngle - 90.f) / 180.f * Math.PI);
											float lCos = (float) (Math.cos(lRadians) * lRadius);
											float lSin = (float) (Math.sin(lRadians) * lRadius);
											canvas.drawLine(ring2X + lCos, ring2Y + lSin, lCos * 0.7f + ring2X, lSin * 0.7f + ring2Y, ringPaint);
										}
									}
								}

								// Ticks mark completed steps. Step 1 uses firstPointSet, and step 2
								// uses secondPointSet.
								if (activity.firstPointSet) {
									// The tick is centred on the ring by offsetting tickRadius on
									// both axes.
									canvas.drawBitmap(activity.tickBitmap, ring1X - tickRadius, ring1Y - tickRadius, null);
								}

								if (activity.secondPointSet) {
									canvas.drawBitmap(activity.tickBitmap, ring2X - tickRadius, ring2Y - tickRadius, null);
								}

								// background fader
								long lNow = activity.lastTapTime;
								long lSend = activity.calibrationStart;
								if (lNow - lSend < 400L) {
									// The overlay thins over 400 ms after calibrationStart: alpha
									// 255 at 0 ms, 130 at 200 ms, about 6 just before 400 ms;
									// after that no overlay is drawn.
									int alpha = (int) (255L - (lNow - lSend) * 250L / 400L);
									if (alpha < 0)
										alpha = 0;
									if (alpha > 255)
										alpha = 255;
									fadePaint.setAlpha(alpha);
									canvas.drawRect(0.f, 0.f, screenWidth, screenHeight, fadePaint);
								}

								// fade out once calibration is done, then leave the screen
								if (activity.settled) {
									// The overlay thickens as time passes fadeOutStart:
									// fadeOutDuration 500 and 250 ms elapsed give alpha 125,
									// reaching 250 at fadeOutDuration.
									int alpha = (int) ((activity.lastTapTime - activity.fadeOutStart) * 250L / activity.fadeOutDuration);
									if (alpha < 0)
										alpha = 0;
									if (alpha > 255)
										alpha = 255;
									fadePaint.setAlpha(alpha);
									canvas.drawRect(0.f, 0.f, screenWidth, screenHeight, fadePaint);

									// After the fade-out, the screen hands over to the exit fade.
									// exitFadeActive and idleSince start the fade-back in the
									// editor. Clearing calibrationShown leaves this screen. Task 24 is
									// posted to the UI thread because view changes must run there
									// and not on this render thread.
									if (activity.lastTapTime - activity.fadeOutStart > activity.fadeOutDuration) {
										activity.exitFadeActive = true;
										activity.idleSince = System.currentTimeMillis();
										activity.calibrationShown = false;
										activity.runOnUiThread(new DispatchTask(24, this));
									}

								}

							}

							else if (activity.editMode) {

								// editorFrameDrawing is held true for the duration of the editor frame and
								// cleared at its end.
								activity.editorFrameDrawing = true;
								// The grid is drawn column by column; x starts at the scaled grid
								// origin.
								float x = gridOriginX * gridScale;

								// One density-independent pixel: displayDpi divided by 160. At 320 displayDpi a
								// grid dot has a radius of 2 px.
								float cellDot = displayDpi / 160.0f;

								// grid dots over the whole panel
								for (int widthStep = 0; widthStep <= panelGridWidths[currentPanel]; widthStep++) {
									// y restarts at the top of the grid for every column.
									float y = gridOriginY * gridScale;
									// Both loops include the upper bound, so a panel 10 cells by 6
									// gets 11 x 7 = 77 dots, one per cell corner.
									for (int heightStep = 0; heightStep <= panelGridHeights[currentPanel]; heightStep++) {
										canvas.drawCircle(x, y, cellDot, gridDotPaint);

										// Cells are square: the same cellSize steps both axes.
										y += (float) cellSize;
									}

									x += (float) cellSize;
								}

								// outline of the item picked up from the panel
								if (menuCategory == 0 && activity.menuSelection >= 0) {
									// The outline uses the category's selected placed-item index,
									// not the menu selection, and is drawn only while panelTouched
									// is false.
									int typeBlockSelected = selectedTextIndex;
									if (!panelTouched && typeBlockSelected >= 0) {
										// Cell coordinates are stored per item and per panel; the
										// pixel position is the scaled grid origin plus cells
										// times cellSize.
										float x0 = gridOriginX * gridScale + textXs[typeBlockSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + textYs[typeBlockSelected][currentPanel] * cellSize;
										// The size in cells comes from the item's type through
										// textWidths and textHeights.
										int lType = textTypes[typeBlockSelected][currentPanel];
										float w = textWidths[lType] * cellSize;
										float h = textHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 1 && activity.buttonSelection >= 0) {
									int typeButtonSelected = pendingIndex;
									if (!panelTouched && typeButtonSelected >= 0) {
										float x0 = gridOriginX * gridScale + buttonXs[typeButtonSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + buttonYs[typeButtonSelected][currentPanel] * cellSize;
										int lType = buttonTypes[typeButtonSelected][currentPanel];
										// Placed button types are stored one higher than their
										// size-table index, matching the menu, which draws button
										// pos as type pos + 1; type 3 uses buttonWidths[2].
										int lIndex = lType - 1;
										float w = buttonWidths[lIndex] * cellSize;
										float h = buttonHeights[lIndex] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 2 && activity.lastMenuItem >= 0) {
									// Categories 2 to 8 repeat the same outline for switches,
									// sliders, pads, accelerometers, indicators, graphs and boxes,
									// each with its own selected index and size tables indexed
									// directly by type.
									int typeRectSelected = pendingSwitchIndexLevel;
									if (!panelTouched && typeRectSelected >= 0) {
										float x0 = gridOriginX * gridScale + switchXs[typeRectSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + switchYs[typeRectSelected][currentPanel] * cellSize;
										int lType = switchTypes[typeRectSelected][currentPanel];
										float w = switchWidths[lType] * cellSize;
										float h = switchHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 3 && activity.dataLimit >= 0) {
									int typeRadioSelected = selectedSliderIndex;
									if (!panelTouched && typeRadioSelected >= 0) {
										float x0 = gridOriginX * gridScale + sliderXs[typeRadioSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + sliderYs[typeRadioSelected][currentPanel] * cellSize;
										int lType = sliderTypes[typeRadioSelected][currentPanel];
										float w = sliderWidths[lType] * cellSize;
										float h = sliderHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 4 && activity.imageSelection >= 0) {
									int typeImageSelected = selectedPadIndex;
									if (!panelTouched && typeImageSelected >= 0) {
										float x0 = gridOriginX * gridScale + padXs[typeImageSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + padYs[typeImageSelected][currentPanel] * cellSize;
										int lType = padTypes[typeImageSelected][currentPanel];
										float w = padWidths[lType] * cellSize;
										float h = padHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 5 && activity.symbolSelection >= 0) {
									int typeSymbolSelected = selectedAccelerometerIndex;
									if (!panelTouched && typeSymbolSelected >= 0) {
										float x0 = gridOriginX * gridScale + accelerometerXs[typeSymbolSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + accelerometerYs[typeSymbolSelected][currentPanel] * cellSize;
										int lType = accelerometerTypes[typeSymbolSelected][currentPanel];
										float w = accelerometerWidths[lType] * cellSize;
										float h = accelerometerHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 6 && activity.labelSelection >= 0) {
									int typeLabelSelected = selectedIndicatorIndex;
									if (!panelTouched && typeLabelSelected >= 0) {
										float x0 = gridOriginX * gridScale + indicatorXs[typeLabelSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + indicatorYs[typeLabelSelected][currentPanel] * cellSize;
										int lType = indicatorTypes[typeLabelSelected][currentPanel];
										float w = indicatorWidths[lType] * cellSize;
										float h = indicatorHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								// Category 7 tests the static infoLabelSelection rather than an
								// activity field.
								if (menuCategory == 7 && infoLabelSelection >= 0) {
									int typeInformationLabelSelected = pendingGraphIndex;
									if (!panelTouched && typeInformationLabelSelected >= 0) {
										float x0 = gridOriginX * gridScale + graphXs[typeInformationLabelSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + graphYs[typeInformationLabelSelected][currentPanel] * cellSize;
										int lType = graphTypes[typeInformationLabelSelected][currentPanel];
										float w = graphWidths[lType] * cellSize;
										float h = graphHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 8 && activity.extraSelection >= 0) {
									// The selected box index is read from activeRow.
									int typeExtraSelected = activeRow;
									if (!panelTouched && typeExtraSelected >= 0) {
										float x0 = gridOriginX * gridScale + boxXs[typeExtraSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + boxYs[typeExtraSelected][currentPanel] * cellSize;
										int lType = boxTypes[typeExtraSelected][currentPanel];
										float w = boxWidths[lType] * cellSize;
										float h = boxHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}

								// items already placed on the panel
								if (textCounts[currentPanel] > 0) {
									// Text blocks are drawn by index alone, with no grid-bounds
									// check here, unlike the kinds below.
									for (int pos = 0; pos < textCounts[currentPanel]; pos++) {
										ArduinoSketchWriter.drawBlock(pos);
									}
								}

								// Items sit in per-panel slots 0 to count - 1, so only the first
								// buttonCounts[currentPanel] entries are read.
								if (buttonCounts[currentPanel] > 0) {
									for (int pos = 0; pos < buttonCounts[currentPanel]; pos++) {
										int indexRow = buttonXs[pos][currentPanel];
										int indexColumn = buttonYs[pos][currentPanel];
										// Items whose top-left cell lies at or beyond the current
										// grid width or height are skipped; their stored slots are
										// left as they are.
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											float lX = gridOriginX * gridScale + indexRow * cellSize;
											float top = gridOriginY * gridScale + indexColumn * cellSize;
											// The stored type is passed as-is, one-based, to
											// drawButton.
											int position = buttonTypes[pos][currentPanel];

											// A fresh matrix per item: scale first, then
											// translate, so the translation is in screen pixels
											// and is not itself scaled.
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(scaledIconScale, scaledIconScale);
											matrix.postTranslate(lX, top);
											ArduinoSketchWriter.drawButton(position, matrix, null);
										}
									}
								}

								if (switchCounts[currentPanel] > 0) {
									for (int pos = 0; pos < switchCounts[currentPanel]; pos++) {
										int indexRow = switchXs[pos][currentPanel];
										int indexColumn = switchYs[pos][currentPanel];
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											float lX = gridOriginX * gridScale + indexRow * cellSize;
											float top = gridOriginY * gridScale + indexColumn * cellSize;
											int position = switchTypes[pos][currentPanel];
											// ON or OFF?
											boolean switchState = switchStates[pos][currentPanel];

											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(scaledIconScale, scaledIconScale);
											matrix.postTranslate(lX, top);
											// Switches also pass their stored on/off state so the
											// placed switch shows its current position.
											ArduinoSketchWriter.drawSwitch(position, matrix, null, switchState);
										}
									}
								}

								if (sliderCounts[currentPanel] > 0) {
									for (int pos = 0; pos < sliderCounts[currentPanel]; pos++) {
										int indexRow = sliderXs[pos][currentPanel];
										int indexColumn = sliderYs[pos][currentPanel];
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											// Sliders pass their stored value, minimum and
											// maximum; the final argument is false here and true
											// in the menu listing.
											ArduinoSketchWriter.drawIndicator(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, sliderTypes[pos][currentPanel], sliderActive[pos][currentPanel], sliderValues[pos][currentPanel], sliderMins[pos][currentPanel], sliderMaxes[pos][currentPanel], false);
										}
									}
								}

								if (padCounts[currentPanel] > 0) {
									for (int pos = 0; pos < padCounts[currentPanel]; pos++) {
										int indexRow = padXs[pos][currentPanel];
										int indexColumn = padYs[pos][currentPanel];
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											// The remaining kinds take the pixel position, the
											// type and the slot index with both flags false; the
											// menu listing passes -1 as the index and true as the
											// first flag.
											ArduinoSketchWriter.drawImage(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, padTypes[pos][currentPanel], pos, false, false);
										}
									}
								}

								if (accelerometerCounts[currentPanel] > 0) {
									for (int pos = 0; pos < accelerometerCounts[currentPanel]; pos++) {
										int indexRow = accelerometerXs[pos][currentPanel];
										int indexColumn = accelerometerYs[pos][currentPanel];
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											ArduinoSketchWriter.drawSymbol(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, accelerometerTypes[pos][currentPanel], false, false);
										}
									}
								}

								if (indicatorCounts[currentPanel] > 0) {
									for (int pos = 0; pos < indicatorCounts[currentPanel]; pos++) {
										int indexRow = indicatorXs[pos][currentPanel];
										int indexColumn = indicatorYs[pos][currentPanel];
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											ArduinoSketchWriter.drawLabel(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, indicatorTypes[pos][currentPanel], pos, false, false);
										}
									}
								}

								if (graphCounts[currentPanel] > 0) {
									for (int pos = 0; pos < graphCounts[currentPanel]; pos++) {
										int indexRow = graphXs[pos][currentPanel];
										int indexColumn = graphYs[pos][currentPanel];
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											ArduinoSketchWriter.drawInfoLabel(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, graphTypes[pos][currentPanel], pos, false, false);
										}
									}
								}

								if (boxCounts[currentPanel] > 0) {
									for (int pos = 0; pos < boxCounts[currentPanel]; pos++) {
										int indexRow = boxXs[pos][currentPanel];
										int indexColumn = boxYs[pos][currentPanel];
										if (indexRow < panelGridWidths[currentPanel] && indexColumn < panelGridHeights[currentPanel]) {
											ArduinoSketchWriter.drawExtra(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, boxTypes[pos][currentPanel], pos, false, false);
										}
									}
								}

								// mask everything outside the panel grid
								float lBorder = (float) Math.ceil(displayDpi / 160.0f);
								// The border is one density-independent pixel rounded up, so at
								// displayDpi 480 the mask starts 3 px outside the grid on each
								// side.
								float x0 = gridOriginX * gridScale - lBorder;
								float x1 = gridOriginX * gridScale + cellSize * panelGridWidths[currentPanel] + lBorder;
								float y0 = gridOriginY * gridScale - lBorder;
								float y1 = lBorder + (gridOriginY * gridScale + cellSize * panelGridHeights[currentPanel]);

								// The left, right and bottom masks reach only down to
								// editorBottom, leaving the menu area below for the menu.
								canvas.drawRect(0.f, 0.f, x0, editorBottom, maskPaint);
								canvas.drawRect(x1, 0.f, screenWidth, editorBottom, maskPaint);
								canvas.drawRect(0.f, 0.f, screenWidth, y0, maskPaint);
								canvas.drawRect(0.f, y1, screenWidth, editorBottom, maskPaint);

								// The menu background is drawn after the masks, from menuTop
								// across menuWidth.
								canvas.drawRect(0.f, menuTop, 0.f + menuWidth, menuTop + menuHeight, menuBackgroundPaint);

								// Tabs are drawn before the items of the chosen category.
								ArduinoSketchWriter.drawMenuTabs();

								// items of the selected menu category
								int lCategory = menuCategory;
								// Menu items sit on a cell grid: their stored cell coordinates
								// times cellScale, shifted left by menuScrollX and down by menuTop
								// plus menuOffsetY.
								if (lCategory == 0) {

									// Category 0 lists ten text block types: 0 to 3 as bitmaps and
									// the rest as plain rectangles.
									for (int pos = 0; pos < 10; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.menuIcons[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.menuFlags[pos] * cellScale;

										if (pos == 0) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											// A menu entry is highlighted only while it is the one
											// selected and panelTouched is set.
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(text0Bitmap, matrix, highlightPaint);
											} else
												canvas.drawBitmap(text0Bitmap, matrix, null);

										}
										if (pos == 1) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(text1Bitmap, matrix, highlightPaint);
											} else
												canvas.drawBitmap(text1Bitmap, matrix, null);
										}
										if (pos == 2) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(text2Bitmap, matrix, highlightPaint);
											} else
												canvas.drawBitmap(text2Bitmap, matrix, null);
										}
										if (pos == 3) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(text3Bitmap, matrix, highlightPaint);
											} else
												canvas.drawBitmap(text3Bitmap, matrix, null);
										}
										// Block types from 4 upward have no bitmap. They are drawn
										// as rectangles inset by 0.1 cell on every side, and their
										// size comes from textWidths and textHeights.
										if (pos >= 4) {
											// 0.1 cell is left as a border
											float lCoordX1 = cellScale * 0.1f + lSymbolTableItemX;
											// The inset rectangle for a type 3 cells wide at
											// cellScale 40 runs from x + 4 to x + 116.
											float lCoordY1 = cellScale * 0.1f + lSymbolTableItemY;
											float lCoordX2 = (textWidths[pos] - 0.1f) * cellScale + lSymbolTableItemX;
											float lCoordY2 = lSymbolTableItemY + (textHeights[pos] - 0.1f) * cellScale;

											if ((pos == activity.menuSelection) && panelTouched)
												canvas.drawRect(lCoordX1, lCoordY1, lCoordX2, lCoordY2, blockMenuSelectedPaint);
											else
												canvas.drawRect(lCoordX1, lCoordY1, lCoordX2, lCoordY2, blockMenuPaint);

											// top
											canvas.drawRect(lCoordX1, lCoordY1, lCoordX2, lCoordY2, blockMenuTopPaint);
											// left
											canvas.drawRect(lCoordX1, lCoordY1, lCoordX2, lCoordY2, blockMenuLeftPaint);
											// right
											canvas.drawRect(lCoordX1, lCoordY1, lCoordX2, lCoordY2, blockMenuRightPaint);
										}

									}

								} else if (lCategory == 1) {
									// Category 1 lists 30 button types; each is drawn as type pos
									// + 1, the same one-based numbering stored for placed buttons.
									for (int pos = 0; pos < 30; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.keyCodes[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.keyFlags[pos] * cellScale;

										Matrix matrix = ViewUtils.identityMatrix();
										matrix.postScale(menuScale, menuScale);
										matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
										if ((pos == activity.buttonSelection) && panelTouched) {
											ArduinoSketchWriter.drawButton(pos + 1, matrix, highlightPaint);
										} else
											ArduinoSketchWriter.drawButton(pos + 1, matrix, null);
									}

								} else if (lCategory == 2) {
									// Category 2 lists four switch types, all drawn in their off
									// state.
									for (int pos = 0; pos < 4; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.menuTypes[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.menuSubtypes[pos] * cellScale;

										Matrix matrix = ViewUtils.identityMatrix();
										if (pos == 2) {
											// Switch type 2 is drawn at two thirds of the menu
											// scale and moved right by a sixth of a cell, which is
											// half the width lost when a one-cell-wide icon
											// shrinks to two thirds.
											matrix.postScale(0.667f * menuScale, menuScale * 0.667f);
											lSymbolTableItemX = lSymbolTableItemX + cellScale / 6.0f;
										} else {
											matrix.postScale(menuScale, menuScale);
										}

										matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
										if ((pos == activity.lastMenuItem) && panelTouched) {
											ArduinoSketchWriter.drawSwitch(pos, matrix, highlightPaint, false);
										} else
											ArduinoSketchWriter.drawSwitch(pos, matrix, null, false);

									}

								} else if (lCategory == 3) {
									for (int pos = 0; pos < 8; pos++) {
										// Category 3 lists eight slider types, each previewed with
										// value 25 in a 0 to 100 range; dataLimit holds the
										// selected slider type.
										ArduinoSketchWriter.drawIndicator(0.f - menuScrollX + activity.indicatorMenuX[pos] * cellScale, menuTop + menuOffsetY + activity.indicatorMenuY[pos] * cellScale, pos, (pos == activity.dataLimit) && panelTouched, 25, 0, 100, true);
									}

								} else if (lCategory == 4) {
									// Categories 4 to 8 list 7, 7, 9, 12 and 7 types, each drawn
									// by its own helper with the highlight flag as the last
									// argument.
									for (int pos = 0; pos < 7; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.imageMenuX[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.imageMenuY[pos] * cellScale;

										if ((pos == activity.imageSelection) && panelTouched)
											ArduinoSketchWriter.drawImage(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, true);
										else
											ArduinoSketchWriter.drawImage(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, false);

									}

								} else if (lCategory == 5) {
									for (int pos = 0; pos < 7; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.symbolMenuX[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.symbolMenuY[pos] * cellScale;

										if ((pos == activity.symbolSelection) && panelTouched)
											ArduinoSketchWriter.drawSymbol(lSymbolTableItemX, lSymbolTableItemY, pos, true, true);
										else
											ArduinoSketchWriter.drawSymbol(lSymbolTableItemX, lSymbolTableItemY, pos, true, false);

									}

								} else if (lCategory == 6) {
									for (int pos = 0; pos < 9; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.labelMenuX[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.labelMenuY[pos] * cellScale;

										if ((pos == activity.labelSelection) && panelTouched)
											ArduinoSketchWriter.drawLabel(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, true);
										else
											ArduinoSketchWriter.drawLabel(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, false);
									}

								} else if (lCategory == 7) {
									for (int pos = 0; pos < 12; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.infoMenuX[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.infoMenuY[pos] * cellScale;

										if ((pos == infoLabelSelection) && panelTouched)
											ArduinoSketchWriter.drawInfoLabel(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, true);
										else
											ArduinoSketchWriter.drawInfoLabel(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, false);

									}

								} else if (lCategory == 8) {
									for (int pos = 0; pos < 7; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.extraMenuX[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.extraMenuY[pos] * cellScale;

										if ((pos == activity.extraSelection) && panelTouched)
											ArduinoSketchWriter.drawExtra(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, true);
										else
											ArduinoSketchWriter.drawExtra(lSymbolTableItemX, lSymbolTableItemY, pos, -1, true, false);

									}

								}

								// Categories up to 8 get the narrower menu button with a fading
								// shadow on its left; higher categories get a full-width button
								// and no shadow.
								if (menuCategory <= 8) {
									canvas.drawRect(menuButtonX, menuButtonY, menuButtonX + menuButtonWidth, menuButtonY + menuButtonHeight, menuButtonPaint);
									// shadow left of the menu button
									int lShadowWidth = (int) (displayDpi / 160.0f * 16.0f);
									// Shadow width is 16 density-independent pixels: at displayDpi
									// 320 that is 32 one-pixel lines.
									for (int pass = 0; pass < lShadowWidth; pass++) {
										float lPass = pass;
										menuShadowPaint.setAlpha(255 - (int) (lPass / lShadowWidth * 255.0f));
										// Each line runs from menuShadowTop to the bottom of the
										// screen, one pixel further left per pass.
										canvas.drawLine(menuButtonX - lPass - 1.f, menuShadowTop, menuButtonX - lPass - 1.f, screenHeight, menuShadowPaint);
									}

								}

								else {
									canvas.drawRect(0.f, menuButtonY, screenWidth, menuButtonY + menuButtonHeight, menuButtonPaint);
								}

								// Each border is drawn as a shadow stroke first, with the border
								// stroke drawn on top afterwards.
								canvas.drawLine(0.f, editorBottom, screenWidth, editorBottom, borderShadowPaint);
								canvas.drawLine(editorDividerX, 0.f, editorDividerX, editorBottom, borderShadowPaint);
								int lTab = menuCategory;
								// The vertical line at the menu button's left edge is left out for
								// categories 9, 10, 12 and 13.
								if ((lTab != 13) && (lTab != 12) && (lTab != 9) && (lTab != 10))
									canvas.drawLine(menuButtonX, menuButtonY, menuButtonX, menuButtonY + menuButtonHeight, borderShadowPaint);
								canvas.drawLine(headerX, 0.f + headerHeight, screenWidth, 0.f + headerHeight, borderShadowPaint);

								canvas.drawLine(0.f, editorBottom, screenWidth, editorBottom, borderPaint);
								canvas.drawLine(editorDividerX, 0.f, editorDividerX, editorBottom, borderPaint);

								if ((menuCategory != 13) && (menuCategory != 12) && (menuCategory != 9) && (menuCategory != 10))
									canvas.drawLine(menuButtonX, menuButtonY, menuButtonX, menuButtonY + menuButtonHeight, borderPaint);

								canvas.drawLine(headerX, 0.f + headerHeight, screenWidth, 0.f + headerHeight, borderPaint);

								// panel switcher in the header
								String lString = "   Panel " + String.valueOf(currentPanel + 1) + "   ";
								// The label and both arrow glyphs are measured so the group of
								// left arrow, label and right arrow can be centred in the header.
								float lStringOffset = headerTextPaint.measureText(lString);
								float lStringOffset2 = headerTextPaint.measureText("\u25C0");
								// Left edge of the group: headerWidth 600, label 200 and arrows of
								// 30 each give (600 - 260) / 2 = 170 past headerX.
								float lValue = (headerWidth - lStringOffset - lStringOffset2 - lStringOffset2) * 0.5f + headerX;
								if (prevPanelPressed) {
									// The previous-panel arrow stays pressed for 150 ms after
									// prevPanelPressTime; the flag is cleared here, during
									// drawing.
									if (System.currentTimeMillis() - activity.prevPanelPressTime > 150L)
										prevPanelPressed = false;
									canvas.drawText("\u25C0", lValue, headerHeight * 0.7f + 0.f, arrowPressedPaint);
								} else
									canvas.drawText("\u25C0", lValue, headerHeight * 0.7f + 0.f, arrowPaint);
								// x moves past the left arrow; the right arrow is then drawn after
								// the label's measured width.
								lValue += lStringOffset2;
								canvas.drawText(lString, lValue, headerHeight * 0.7f + 0.f, headerTextPaint);

								if (nextPanelPressed) {
									// The next-panel arrow uses 250 ms, timed from lastAckTime.
									if (System.currentTimeMillis() - activity.lastAckTime > 250L)
										nextPanelPressed = false;
									canvas.drawText("\u25B6", lValue + lStringOffset, headerHeight * 0.7f + 0.f, arrowPressedPaint);
								} else
									canvas.drawText("\u25B6", lValue + lStringOffset, headerHeight * 0.7f + 0.f, arrowPaint);

								// The settings summary of the selected placed item is drawn into
								// the menu button area.
								drawPreview();

								// placement preview under the finger: red when the cells are taken or outside the panel
								if ((menuCategory == 0) && panelTouched && (activity.menuSelection >= 0)) {
									// With a negative cursorX no preview is drawn.
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										// Cell under the dragged item's top-left corner: cursor
										// minus grab offset minus scaled grid origin, divided by
										// cellSize. Cursor 250, grab 20, origin 30 and cell 40
										// give cell 5. Math.floor matters left of the origin: -0.5
										// becomes -1, where an int cast alone would give 0 and
										// place the item inside.
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										// Inside the grid, every cell the item would cover is
										// checked.
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											// Width and height in cells of the text type being
											// dragged.
											int width = textWidths[activity.menuSelection];
											int height = textHeights[activity.menuSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													// Any value above 0 in gridOccupied marks the cell
													// as taken on this panel.
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											// An item that would stick out past the right or
											// bottom edge is also blocked, even if the cells
											// inside are free.
											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = textWidths[activity.menuSelection] * cellSize;
											float h = textHeights[activity.menuSelection] * cellSize;
											// A blocked spot gets only a blockedPaint rectangle; a
											// free spot gets a freePaint rectangle with the item
											// drawn on top.
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawBlockPreview(lX, lY, w, h, activity.menuSelection);
											}
										}

										else {
											// With the top-left cell left of or above the grid, a
											// blocked rectangle is still drawn, but only within 20
											// cells; positions past the right or bottom edge draw
											// nothing.
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = textWidths[activity.menuSelection] * cellSize;
													float h = textHeights[activity.menuSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								// The same preview follows for buttons, switches, sliders, pads,
								// accelerometers, indicators, graphs and boxes, each with its own
								// size tables and draw helper.
								if ((menuCategory == 1) && panelTouched && (activity.buttonSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = buttonWidths[activity.buttonSelection];
											int height = buttonHeights[activity.buttonSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = buttonWidths[activity.buttonSelection] * cellSize;
											float h = buttonHeights[activity.buttonSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												// The menu index is zero-based, so the drawn button
												// type is one higher.
												int lButtonType = activity.buttonSelection + 1;

												Matrix matrix = ViewUtils.identityMatrix();
												matrix.postScale(scaledIconScale, scaledIconScale);
												matrix.postTranslate(lX, lY);
												ArduinoSketchWriter.drawButton(lButtonType, matrix, null);

											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = buttonWidths[activity.buttonSelection] * cellSize;
													float h = buttonHeights[activity.buttonSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 2) && panelTouched && (activity.lastMenuItem >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = switchWidths[activity.lastMenuItem];
											int height = switchHeights[activity.lastMenuItem];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = switchWidths[activity.lastMenuItem] * cellSize;
											float h = switchHeights[activity.lastMenuItem] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);

												Matrix matrix = ViewUtils.identityMatrix();
												matrix.postScale(scaledIconScale, scaledIconScale);
												matrix.postTranslate(lX, lY);
												ArduinoSketchWriter.drawSwitch(activity.lastMenuItem, matrix, null, false);
											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = switchWidths[activity.lastMenuItem] * cellSize;
													float h = switchHeights[activity.lastMenuItem] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 3) && panelTouched && (activity.dataLimit >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = sliderWidths[activity.dataLimit];
											int height = sliderHeights[activity.dataLimit];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = sliderWidths[activity.dataLimit] * cellSize;
											float h = sliderHeights[activity.dataLimit] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);

											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												// The slider preview is drawn with
												// defaultIndicatorValue, defaultIndicatorMin and
												// defaultIndicatorMax.
												ArduinoSketchWriter.drawIndicator(lX, lY, activity.dataLimit, false, defaultIndicatorValue, defaultIndicatorMin, defaultIndicatorMax, false);
											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = sliderWidths[activity.dataLimit] * cellSize;
													float h = sliderHeights[activity.dataLimit] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 4) && panelTouched && (activity.imageSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = padWidths[activity.imageSelection];
											int height = padHeights[activity.imageSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = padWidths[activity.imageSelection] * cellSize;
											float h = padHeights[activity.imageSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												// The pad preview passes -1 as the slot index, as
												// the menu listing does.
												ArduinoSketchWriter.drawImage(lX, lY, activity.imageSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = padWidths[activity.imageSelection] * cellSize;
													float h = padHeights[activity.imageSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 5) && panelTouched && (activity.symbolSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = accelerometerWidths[activity.symbolSelection];
											int height = accelerometerHeights[activity.symbolSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = accelerometerWidths[activity.symbolSelection] * cellSize;
											float h = accelerometerHeights[activity.symbolSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawSymbol(lX, lY, activity.symbolSelection, false, false);
											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = accelerometerWidths[activity.symbolSelection] * cellSize;
													float h = accelerometerHeights[activity.symbolSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 6) && panelTouched && (activity.labelSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = indicatorWidths[activity.labelSelection];
											int height = indicatorHeights[activity.labelSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = indicatorWidths[activity.labelSelection] * cellSize;
											float h = indicatorHeights[activity.labelSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawLabel(lX, lY, activity.labelSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = indicatorWidths[activity.labelSelection] * cellSize;
													float h = indicatorHeights[activity.labelSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 7) && panelTouched && (infoLabelSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = graphWidths[infoLabelSelection];
											int height = graphHeights[infoLabelSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = graphWidths[infoLabelSelection] * cellSize;
											float h = graphHeights[infoLabelSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawInfoLabel(lX, lY, infoLabelSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = graphWidths[infoLabelSelection] * cellSize;
													float h = graphHeights[infoLabelSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 8) && panelTouched && (activity.extraSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = boxWidths[activity.extraSelection];
											int height = boxHeights[activity.extraSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (gridOccupied[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > panelGridWidths[currentPanel] || (lSquareY + height > panelGridHeights[currentPanel])) {
												drawRect = true;
											}

											float w = boxWidths[activity.extraSelection] * cellSize;
											float h = boxHeights[activity.extraSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawExtra(lX, lY, activity.extraSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < panelGridWidths[currentPanel]) && (lSquareY < panelGridHeights[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = boxWidths[activity.extraSelection] * cellSize;
													float h = boxHeights[activity.extraSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								// Categories 9, 10, 12 and 13 draw panels of their own over the
								// editor; category 11 draws nothing here.
								if (menuCategory == 9) {
									ArduinoSketchWriter.drawPanelSettings();
								}

								if (menuCategory == 10) {
									ArduinoSketchWriter.drawPanelOptions();
								}

								if (menuCategory == 12) {
									ArduinoSketchWriter.drawPanelFeatures();
								}

								if (menuCategory == 13) {
									drawGridAndAxes();
								}

								// fade to white before entering calibration
								if (activity.calibrationFadeActive) {
									// The overlay thickens over time from calibrationFadeStart:
									// 200 ms gives 200 x 250 / 400 = 125.
									int lAlpha = (int) ((activity.lastTapTime - activity.calibrationFadeStart) * 250L / 400L);
									if (lAlpha < 0)
										lAlpha = 0;
									if (lAlpha > 255)
										lAlpha = 255;
									fadePaint.setAlpha(lAlpha);
									canvas.drawRect(0.f, 0.f, screenWidth, screenHeight, fadePaint);
									// Calibration starts after 260 ms, when the overlay is at
									// alpha 162; the calibration screen then begins its own
									// overlay at 255 and thins it.
									if (activity.lastTapTime - activity.calibrationFadeStart > 260.0f) {
										activity.calibrationFadeActive = false;
										activity.marker2Highlighted = false;
										activity.marker1Highlighted = false;
										// completeMessageShown is cleared so that no "Calibration
										// Complete" message carries over into the new calibration.
										activity.completeMessageShown = false;
										// calibrationShown is checked before editMode in the
										// screen 1 branch, so the next frame draws the calibration
										// screen.
										activity.calibrationShown = true;
										// Restarts the 400 ms fade-in that the calibration screen
										// times from calibrationStart.
										activity.calibrationStart = System.currentTimeMillis();
									}

								}

								// fade back in after leaving calibration
								if (activity.exitFadeActive) {
									// The overlay thins from 255 over bounceDuration after
									// idleSince: bounceDuration 500 and 250 ms elapsed give 130.
									int lAlpha = (int) (255L - (activity.lastTapTime - activity.idleSince) * 250L / activity.bounceDuration);
									if (lAlpha < 0)
										lAlpha = 0;
									if (lAlpha > 255)
										lAlpha = 255;
									fadePaint.setAlpha(lAlpha);
									canvas.drawRect(0.f, 0.f, screenWidth, screenHeight, fadePaint);
									// The flag clears once the full duration has passed, ending
									// the overlay.
									if (activity.lastTapTime - activity.idleSince > activity.bounceDuration)
										activity.exitFadeActive = false;

								}
								// Cleared only at the end of a frame that reached the editor
								// branch.
								activity.editorFrameDrawing = false;
							}

							// Both messages are drawn on screen 1 after either branch, so they
							// show over the calibration screen and the editor alike.
							if (activity.completeMessageShown) {
								// Alpha is 255 at startedAt, 130 at 1100 ms and 5 at 2200 ms;
								// negative values are clamped to 0.
								int r = (int) (255L - (activity.lastTapTime - activity.startedAt) * 250L / 2200L);
								int lAlpha;
								if (r < 0)
									lAlpha = 0;
								else
									lAlpha = r;
								if (lAlpha > 255)
									lAlpha = 255;
								messagePaint.setAlpha(lAlpha);

								float lTemp = messagePaint.measureText("Calibration") * 0.5f;
								canvas.drawText("Calibration", screenWidth * 0.5f - lTemp, screenHeight * 0.46f, messagePaint);

								lTemp = messagePaint.measureText("Complete") * 0.5f;
								canvas.drawText("Complete", screenWidth * 0.5f - lTemp, screenHeight * 0.59f, messagePaint);

								// After 2200 ms the message is dropped.
								if ((activity.lastTapTime - activity.startedAt) > 2200L) {
									activity.completeMessageShown = false;
								}
							}

							if (activity.clearedMessageShown) {
								// The "Cleared" message uses the same 2200 ms fade, timed from
								// clearedAt.
								int r = (int) (255L - (activity.lastTapTime - activity.clearedAt) * 250L / 2200L);
								if (r < 0)
									r = 0;
								int lAlpha = r > 255 ? 255 : r;
								messagePaint.setAlpha(lAlpha);

								float lTemp = messagePaint.measureText("Calibration") * 0.5f;
								canvas.drawText("Calibration", screenWidth * 0.5f - lTemp, screenHeight * 0.46f, messagePaint);

								lTemp = messagePaint.measureText("Cleared") * 0.5f;
								canvas.drawText("Cleared", screenWidth * 0.5f - lTemp, screenHeight * 0.59f, messagePaint);

								if ((activity.lastTapTime - activity.clearedAt) > 2200L) {
									activity.clearedMessageShown = false;
								}
							}
						} else if (lScreen == 2) {
							// Screen 2 is drawn entirely by drawCodeScreen.
							ArduinoSketchWriter.drawCodeScreen();

						} else if (lScreen == 3) {

							// Screen 3 shows the device list for connection mode 0, 1 or 2; other
							// modes draw no list.
							int lMode = connectionMode;
							if (lMode == 0) {
								ArduinoSketchWriter.drawBluetoothDevices();
							}

							else if (lMode == 1) {
								ArduinoSketchWriter.drawWifiDevices();
							}

							else if (lMode == 2) {
								ConnectionHelper.drawDeviceList();
							}

							int lMode2 = connectionMode;
							// Scan, pair and connect controls exist only for modes 0 and 1.
							if (lMode2 == 0 || lMode2 == 1) {

								// scan button
								if (activity.scanPressed) {
									// A pressed scan button looks pressed for 150 ms after
									// scanPressTime.
									if ((System.currentTimeMillis() - activity.scanPressTime) > 150L) {
										activity.scanPressed = false;
									}

									canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, pressedPaint);
								} else if (lMode2 == 0) {

									// In mode 0 the scan button is dimmed while connecting, while
									// either Bluetooth flag is false or while the adapter is
									// already discovering.
									if (connecting || (!bluetoothEnabled) || (!activity.isBluetoothOn) || bluetoothAdapter.isDiscovering())
										canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, disabledPaint);
									else
										canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, null);
								}

								else {
									// Mode 1 uses the activity's own discovering flag instead of
									// the adapter's.
									if (connecting || (!bluetoothEnabled) || (!activity.isBluetoothOn) || activity.discovering)
										canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, disabledPaint);
									else
										canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, null);
								}

								// Adapter discovery is queried only in mode 0.
								boolean discovering = false;
								if (connectionMode == 0) {
									discovering = bluetoothAdapter.isDiscovering();
								}
								// discovering animation
								if (((connectionMode == 1) && activity.discovering) || (discovering)) {
									// The dot group sways sideways by up to 2.5 scan radii.
									double proportion = scanRadius * 2.5f;

									// Sway phase is (ms % 1440) x 0.25 degrees, so one full cycle
									// takes 1440 ms.
									float aniPosX = (float) (Math.cos(System.currentTimeMillis() % 1440L * 0.25f / 180.f * Math.PI) * proportion);
									// draw 3 dots
									int angle0 = (int) (System.currentTimeMillis() % 360L);

									// The first dot's angle is ms % 360 in degrees, one turn every
									// 360 ms; the other two dots sit 20 and 40 degrees further
									// along, each with its own paint.
									double lRadians0 = (float) (angle0 * 1.f / 180.f * Math.PI);
									float point0x = (float) (Math.cos(lRadians0) * scanRadius);
									float point0y = (float) (Math.sin(lRadians0) * scanRadius);
									canvas.drawPoint(scanAnimX + point0x + aniPosX, scanAnimY + point0y, scanDotPaint1);
									double lRadians1 = (float) ((angle0 + 20) * 1.f / 180.f * Math.PI);
									float point1x = (float) (Math.cos(lRadians1) * scanRadius);
									float point1y = (float) (Math.sin(lRadians1) * scanRadius);
									canvas.drawPoint(scanAnimX + point1x + aniPosX, scanAnimY + point1y, scanDotPaint2);
									double lRadians2 = (float) ((angle0 + 40) * 1.f / 180.f * Math.PI);
									float point2x = (float) (Math.cos(lRadians2) * scanRadius);
									float point2y = (float) (Math.sin(lRadians2) * scanRadius);
									canvas.drawPoint(scanAnimX + point2x + aniPosX, scanAnimY + point2y, scanDotPaint3);

								}

								// While connecting, the same three-dot animation runs centred on
								// the connect button.
								if (connecting) {

									// animate the connect button while connecting
									float x = connectButtonWidth * 0.5f + connectButtonX;
									float y = connectButtonHeight * 0.5f + connectButtonY;
									double proportion = scanRadius * 2.5f;
									// Same sway and rotation timing as the discovery animation.
									float aniPosX = (float) (Math.cos(System.currentTimeMillis() % 1440L * 0.25f / 180.f * Math.PI) * proportion);
									// draw 3 dots
									int angle0 = (int) (System.currentTimeMillis() % 360L);

									double lRadians0 = (float) (angle0 * 1.f / 180.f * Math.PI);
									float point0x = (float) (Math.cos(lRadians0) * scanRadius);
									float point0y = (float) (Math.sin(lRadians0) * scanRadius);
									canvas.drawPoint(point0x + x + aniPosX, point0y + y, scanDotPaint1);
									double lRadians1 = (float) ((angle0 + 20) * 1.f / 180.f * Math.PI);
									float point1x = (float) (Math.cos(lRadians1) * scanRadius);
									float point1y = (float) (Math.sin(lRadians1) * scanRadius);
									canvas.drawPoint(point1x + x + aniPosX, point1y + y, scanDotPaint2);
									double lRadians2 = (float) ((angle0 + 40) * 1.f / 180.f * Math.PI);
									float point2x = (float) (Math.cos(lRadians2) * scanRadius);
									float point2y = (float) (Math.sin(lRadians2) * scanRadius);
									canvas.drawPoint(x + point2x + aniPosX, y + point2y, scanDotPaint3);

								}

								listTitlePaint.measureText("Discovered Devices:");
								// Both list headings are drawn in their own paints, the paired
								// heading only in mode 0.
								canvas.drawText("Discovered Devices:", layoutMargin, topOffset, discoveredTitlePaint);

								if (connectionMode == 0) {
									listTitlePaint.measureText("Paired Devices:");
									canvas.drawText("Paired Devices:", screenWidth * 0.5f + layoutMargin, secondTopOffset, pairedTitlePaint);

									// pair button
									if (activity.pairPressed) {
										// The pair button looks pressed for 150 ms after
										// pairPressTime.
										if ((System.currentTimeMillis() - activity.pairPressTime) > 150L) {
											activity.pairPressed = false;
										}
										canvas.drawBitmap(pairButtonBitmap, pairButtonX, pairButtonY, pressedPaint);
									} else {
										// Pairing is offered only with both Bluetooth flags true,
										// a device selected and no bond in progress.
										if (bluetoothEnabled && activity.isBluetoothOn && (activity.selectedDevice >= 0) && (!bondingInProgress))
											canvas.drawBitmap(pairButtonBitmap, pairButtonX, pairButtonY, null);
										else
											canvas.drawBitmap(pairButtonBitmap, pairButtonX, pairButtonY, disabledPaint);
									}

								}

								// The bonding flag clears itself after 7000 ms, so a bond that
								// never reports back does not keep the pair button disabled.
								if (bondingInProgress && (System.currentTimeMillis() - activity.bondStartTime) > 7000L) {
									// Time-out measured from bondStartTime.
									bondingInProgress = false;
								}

								// connect button
								if (activity.connectPressed) {

									// The connect button looks pressed for 150 ms after
									// connectPressTime.
									if ((System.currentTimeMillis() - activity.connectPressTime) > 150L) {
										activity.connectPressed = false;
									}
									canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, pressedPaint);
								} else if (connectionMode == 0) {
									// Mode 0 enables connect from connectIndex; other modes use
									// selectedDevice.
									if (bluetoothEnabled && activity.isBluetoothOn && (activity.connectIndex >= 0) && (!connecting))
										canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, null);
									else
										canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, disabledPaint);
								}

								else {
									if (bluetoothEnabled && activity.isBluetoothOn && (activity.selectedDevice >= 0) && (!connecting))
										canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, null);

									else
										canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, disabledPaint);
								}

								if (connected) {
									// The disconnect button looks pressed while its dialog is
									// shown.
									if (activity.dialogShown) {
										canvas.drawBitmap(activity.disconnectBitmap, disconnectButtonX, disconnectButtonY, pressedPaint);
									} else
										canvas.drawBitmap(activity.disconnectBitmap, disconnectButtonX, disconnectButtonY, null);

								}

							}
						} else if (lScreen == 4) {

							// Screen 4 is the library header.
							drawLibraryHeader();

						} else if (lScreen != 5) {
							// Screens 8 and 10 draw the info screen, 9 draws the mode 2 device
							// list, and 5 or any other number shows only the background.
							if (lScreen == 8) {

								ArduinoSketchWriter.drawInfoScreen();

							} else if (lScreen == 9) {

								if (connectionMode == 2) {

									ConnectionHelper.drawDeviceList();

								}

							} else if (lScreen == 10) {

								ArduinoSketchWriter.drawInfoScreen();

							}
						}

						// The frame clock becomes the start of the next throttle interval; frames
						// not drawn leave startTime unchanged.
						activity.startTime = activity.lastTapTime;
						// Posts the finished frame; all helpers above drew onto this same locked
						// canvas.
						holder.unlockCanvasAndPost(canvas);
					}

				}
			}

		}

	}

    /**
     * Draws the three-item menu (save, load, load from link) while backPending is set, or, while
     * it is closed, the short pressed highlight of an item just chosen. It draws on the canvas
     * run() has locked.
     */
    public final void drawMenu() {
        // alpha stays 255 unless the menu is within its first 250 ms.
        int alpha = 255;
        if (activity.backPending) {
            // fade the menu in during its first 250 ms
            if (activity.touchActive && System.currentTimeMillis() - activity.menuOpenTime < 250L) {
                // Fade alpha: 100 ms after menuOpenTime gives 100 / 250 x 255 = 102.
                int fade = (int) ((System.currentTimeMillis() - activity.menuOpenTime) / 250.0f * 255.0f);
                if (fade < 0) fade = 0;
                if (fade <= 255) alpha = fade;
            }
            // itemBackgroundPaint takes the fade alpha before the item rows below use it.
            BlueToothMainActivity.itemBackgroundPaint.setAlpha(alpha);
            // A full-screen rectangle, then the menu box, both with gridPaint, go under the items.
            BlueToothMainActivity.canvas.drawRect(0.0f, 0.0f, BlueToothMainActivity.screenWidth,
                    BlueToothMainActivity.screenHeight, BlueToothMainActivity.gridPaint);
            BlueToothMainActivity.canvas.drawRect(activity.menuBoxX + 0.0f, activity.menuBoxY + 0.0f,
                    activity.menuBoxX + activity.menuBoxWidth - 0.0f,
                    activity.menuBoxY + activity.menuBoxHeight - 0.0f, BlueToothMainActivity.gridPaint);
        }

        if (activity.backPending) {
            // Item text follows the same fade.
            BlueToothMainActivity.itemTextPaint.setAlpha(alpha);
            BlueToothMainActivity.webTextPaint.setAlpha(alpha);
            // Each row is a background rectangle, an icon cut from its own region of
            // menuIconsBitmap, and a label.
            BlueToothMainActivity.canvas.drawRect(activity.itemLeft, activity.saveItemTop, activity.itemRight,
                    activity.saveItemTop + activity.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
            BlueToothMainActivity.canvas.drawBitmap(activity.menuIconsBitmap, activity.saveIconSrc,
                    activity.saveIconDst, BlueToothMainActivity.iconPaint);
            BlueToothMainActivity.canvas.drawText("Save All Panels", activity.itemTextX, activity.saveTextY,
                    BlueToothMainActivity.itemTextPaint);
            BlueToothMainActivity.canvas.drawRect(activity.itemLeft, activity.loadItemTop, activity.itemRight,
                    activity.loadItemTop + activity.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
            BlueToothMainActivity.canvas.drawRect(activity.itemLeft, activity.webItemTop, activity.itemRight,
                    activity.webItemTop + activity.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
            BlueToothMainActivity.canvas.drawBitmap(activity.menuIconsBitmap, activity.loadIconSrc,
                    activity.loadIconDst, BlueToothMainActivity.iconPaint);
            BlueToothMainActivity.canvas.drawBitmap(activity.menuIconsBitmap, activity.webIconSrc,
                    activity.webIconDst, BlueToothMainActivity.iconPaint);
            BlueToothMainActivity.canvas.drawText("Load Panels", activity.itemTextX, activity.loadTextY,
                    BlueToothMainActivity.itemTextPaint);
            BlueToothMainActivity.canvas.drawText("Load from Web Link", activity.itemTextX, activity.webTextY,
                    BlueToothMainActivity.webTextPaint);
        } else {
            // a pressed item stays highlighted for 450 ms
            if (activity.dragging) {
                // With the menu closed, an item whose flag is set is drawn highlighted with
                // pressedTextPaint and linePaint. alpha is 255 in this branch, so itemTextPaint is
                // set back to full opacity after a faded open.
                BlueToothMainActivity.canvas.drawRect(activity.itemLeft, activity.saveItemTop, activity.itemRight,
                        activity.saveItemTop + activity.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
                BlueToothMainActivity.itemTextPaint.setAlpha(alpha);
                BlueToothMainActivity.canvas.drawText("Save All Panels", activity.itemTextX, activity.saveTextY,
                        BlueToothMainActivity.pressedTextPaint);
                // The save highlight clears 450 ms after downTime.
                if (System.currentTimeMillis() - activity.downTime > 450L)
                    activity.dragging = false;
                BlueToothMainActivity.canvas.drawBitmap(activity.menuIconsBitmap, activity.saveIconSrc,
                        activity.saveIconDst, BlueToothMainActivity.linePaint);
            }
            if (activity.loadItemPressed) {
                BlueToothMainActivity.canvas.drawRect(activity.itemLeft, activity.loadItemTop, activity.itemRight,
                        activity.loadItemTop + activity.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
                BlueToothMainActivity.itemTextPaint.setAlpha(alpha);
                BlueToothMainActivity.canvas.drawText("Load Panels", activity.itemTextX, activity.loadTextY,
                        BlueToothMainActivity.pressedTextPaint);
                // The load highlight clears 450 ms after upTime.
                if (System.currentTimeMillis() - activity.upTime > 450L) activity.loadItemPressed = false;
                BlueToothMainActivity.canvas.drawBitmap(activity.menuIconsBitmap, activity.loadIconSrc,
                        activity.loadIconDst, BlueToothMainActivity.linePaint);
            }
            if (activity.isRunning) {
                BlueToothMainActivity.canvas.drawRect(activity.itemLeft, activity.webItemTop, activity.itemRight,
                        activity.webItemTop + activity.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
                BlueToothMainActivity.webTextPaint.setAlpha(alpha);
                BlueToothMainActivity.canvas.drawText("Load from Web Link", activity.itemTextX, activity.webTextY,
                        BlueToothMainActivity.pressedWebTextPaint);
                // The web link highlight, flagged by isRunning, clears 450 ms after
                // webLinkPressTime.
                if (System.currentTimeMillis() - activity.webLinkPressTime > 450L) activity.isRunning = false;
                BlueToothMainActivity.canvas.drawBitmap(activity.menuIconsBitmap, activity.webIconSrc,
                        activity.webIconDst, BlueToothMainActivity.linePaint);
            }
        }
    }

    /**
     * Draws the settings summary of the currently selected element inside the menu button area.
     */
    public final void drawPreview() {
        // menuCategory 0 is the text element. Every per-element table is indexed
        // [elementIndex][currentPanel], so an edited value is looked up for the current panel only.
        if (BlueToothMainActivity.menuCategory == 0 && BlueToothMainActivity.selectedTextIndex >= 0) {
            // Every row is inset from menuButtonX by half the margin.
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Text ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            // Label text of the selected text item on the current panel.
            String text = BlueToothMainActivity.textLabels[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.currentPanel];
            String quote = "\"";
            float quoteWidth = BlueToothMainActivity.labelPaint.measureText(quote);
            float textWidth = BlueToothMainActivity.valuePaint.measureText(text);
            // The label is drawn in its own stored colour, built from its red, green and blue
            // entries.
            BlueToothMainActivity.colorTextPaint.setColor(Color.rgb(BlueToothMainActivity.textReds[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.currentPanel], BlueToothMainActivity.textGreens[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.currentPanel], BlueToothMainActivity.textBlues[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.currentPanel]));
            BlueToothMainActivity.canvas.drawText(quote, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            // The quote is measured with labelPaint and the text with valuePaint, the same paints
            // they are drawn with, so the pieces join without gaps.
            BlueToothMainActivity.canvas.drawText(text, BlueToothMainActivity.menuButtonX + inset + quoteWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.colorTextPaint);
            // The closeRequested quote goes after inset, quote and text widths. For example, with
            // menuButtonX 100, inset 5, quote 6 and text 40, it is drawn at 151.
            BlueToothMainActivity.canvas.drawText(quote, ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, quoteWidth, textWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            int justify = BlueToothMainActivity.textJustifications[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.currentPanel];
            String justifyText;
            // Justification codes are 0 for centre, 1 for left and anything else for right.
            if (justify == 0) {
                justifyText = "Center Justified";
            } else if (justify == 1) {
                justifyText = "Left Justified";
            } else {
                justifyText = "Right Justified";
            }
            BlueToothMainActivity.canvas.drawText(justifyText, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            String receiveChar = BlueToothMainActivity.textCornerChars[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.currentPanel];
            // A null receive char is treated as empty.
            if (receiveChar == null) {
                receiveChar = "";
            }
            if (receiveChar.length() > 0) {
                // A receive char is shown with a leading asterisk; an empty one shows the word
                // static instead.
                String receiveText = "*" + receiveChar;
                float receiveLabelWidth = BlueToothMainActivity.labelPaint.measureText("Recieve on \"");
                float receiveWidth = BlueToothMainActivity.valuePaint.measureText(receiveText);
                BlueToothMainActivity.canvas.drawText("Recieve on \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(receiveText, BlueToothMainActivity.menuButtonX + inset + receiveLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, receiveLabelWidth, receiveWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
            } else {
                BlueToothMainActivity.canvas.drawText("static", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
            }
            // The small edit button is highlighted while dataPending is set.
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // menuCategory 1 is a button. It shows what is sent on press and on release, at 59% and 85% of
        // the height.
        if (BlueToothMainActivity.menuCategory == 1 && BlueToothMainActivity.pendingIndex >= 0) {
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Button ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            // Press text comes from buttonLabels and release text from buttonCommands.
            String pressText = BlueToothMainActivity.buttonLabels[BlueToothMainActivity.pendingIndex][BlueToothMainActivity.currentPanel];
            float pressLabelWidth = BlueToothMainActivity.labelPaint.measureText("Press sends \"");
            float pressWidth = BlueToothMainActivity.valuePaint.measureText(pressText);
            BlueToothMainActivity.canvas.drawText("Press sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(pressText, BlueToothMainActivity.menuButtonX + inset + pressLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.valuePaint);
            BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, pressLabelWidth, pressWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
            String releaseText = BlueToothMainActivity.buttonCommands[BlueToothMainActivity.pendingIndex][BlueToothMainActivity.currentPanel];
            float releaseLabelWidth = BlueToothMainActivity.labelPaint.measureText("Release sends \"");
            float releaseWidth = BlueToothMainActivity.valuePaint.measureText(releaseText);
            BlueToothMainActivity.canvas.drawText("Release sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(releaseText, BlueToothMainActivity.menuButtonX + inset + releaseLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.valuePaint);
            BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, releaseLabelWidth, releaseWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // menuCategory 2 is a switch. A repeating switch needs three rows (on text, repeat period, off
        // text). A plain switch uses two rows at the same heights as the button block.
        if (BlueToothMainActivity.menuCategory == 2 && BlueToothMainActivity.pendingSwitchIndexLevel >= 0) {
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Switch ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            // With repeat on, the on text moves up to 55 %, the period sits at 72 % and the off
            // text at 95 %.
            if (BlueToothMainActivity.switchRepeatEnabled[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel]) {
                String onText = BlueToothMainActivity.switchLabels[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel];
                float onLabelWidth = BlueToothMainActivity.labelPaint.measureText("Whilst On sends \"");
                float onWidth = BlueToothMainActivity.valuePaint.measureText(onText);
                BlueToothMainActivity.canvas.drawText("Whilst On sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(onText, BlueToothMainActivity.menuButtonX + inset + onLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, onLabelWidth, onWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                // Repeat period in milliseconds, shown as every N ms.
                String repeatMs = String.valueOf(BlueToothMainActivity.switchRepeatTimes[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel]);
                float everyWidth = BlueToothMainActivity.labelPaint.measureText("every ");
                float repeatWidth = BlueToothMainActivity.valuePaint.measureText(repeatMs);
                float msWidth = BlueToothMainActivity.labelPaint.measureText(" ms");
                // Right-aligned against the button's right edge minus the inset: button at 100
                // with width 400, inset 5, every 40, number 30 and ms 25 puts every at 430, the
                // number at 440... corrected: every starts at 400, the number at 440 and ms at
                // 470, ending at 495.
                BlueToothMainActivity.canvas.drawText("every ", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - everyWidth - repeatWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.72f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(repeatMs, (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - repeatWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.72f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText(" ms", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.72f), BlueToothMainActivity.labelPaint);
                // Off text comes from switchCommands and on text from switchLabels.
                String offText = BlueToothMainActivity.switchCommands[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel];
                float offLabelWidth = BlueToothMainActivity.labelPaint.measureText("Turn Off sends \"");
                float offWidth = BlueToothMainActivity.valuePaint.measureText(offText);
                BlueToothMainActivity.canvas.drawText("Turn Off sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(offText, BlueToothMainActivity.menuButtonX + inset + offLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, offLabelWidth, offWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
            } else {
                String onText = BlueToothMainActivity.switchLabels[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel];
                float onLabelWidth = BlueToothMainActivity.labelPaint.measureText("Turn On sends \"");
                float onWidth = BlueToothMainActivity.valuePaint.measureText(onText);
                BlueToothMainActivity.canvas.drawText("Turn On sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(onText, BlueToothMainActivity.menuButtonX + inset + onLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, onLabelWidth, onWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
                String offText = BlueToothMainActivity.switchCommands[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel];
                float offLabelWidth = BlueToothMainActivity.labelPaint.measureText("Turn Off sends \"");
                float offWidth = BlueToothMainActivity.valuePaint.measureText(offText);
                BlueToothMainActivity.canvas.drawText("Turn Off sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(offText, BlueToothMainActivity.menuButtonX + inset + offLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, offLabelWidth, offWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
            }
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // menuCategory 3 is a slider.
        if (BlueToothMainActivity.menuCategory == 3 && BlueToothMainActivity.selectedSliderIndex >= 0) {
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Slider", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            // Prefix comes from sliderLabels and suffix from sliderCommands.
            String prefix = BlueToothMainActivity.sliderLabels[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel];
            String suffix = BlueToothMainActivity.sliderCommands[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel];
            float quoteWidth = BlueToothMainActivity.labelPaint.measureText("\"");
            float prefixWidth = BlueToothMainActivity.valuePaint.measureText(prefix);
            float valueLabelWidth = BlueToothMainActivity.labelPaint.measureText("\" + value + \"");
            float suffixWidth = BlueToothMainActivity.valuePaint.measureText(suffix);
            // Right-aligned line: "prefix" + value + "suffix"
            float x = BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth - inset - quoteWidth - prefixWidth - valueLabelWidth - suffixWidth - quoteWidth;
            BlueToothMainActivity.canvas.drawText("\"", x, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            float x2 = x + quoteWidth;
            BlueToothMainActivity.canvas.drawText(prefix, x2, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
            float x3 = x2 + prefixWidth;
            BlueToothMainActivity.canvas.drawText("\" + value + \"", x3, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(suffix, x3 + valueLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
            BlueToothMainActivity.canvas.drawText("\"", x3 + valueLabelWidth + suffixWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            // sliderModes 0 sends on change; any other value sends on release.
            if (BlueToothMainActivity.sliderModes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] == 0) {
                BlueToothMainActivity.canvas.drawText("On change sends:", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            } else {
                BlueToothMainActivity.canvas.drawText("On release sends:", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            }
            String min = String.valueOf(BlueToothMainActivity.sliderMins[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel]);
            String max = String.valueOf(BlueToothMainActivity.sliderMaxes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel]);
            float minLabelWidth = BlueToothMainActivity.labelPaint.measureText("Min=");
            float minWidth = BlueToothMainActivity.valuePaint.measureText(min);
            float maxLabelWidth = BlueToothMainActivity.labelPaint.measureText("   Max=");
            BlueToothMainActivity.canvas.drawText("Min=", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(min, BlueToothMainActivity.menuButtonX + inset + minLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
            // The max label follows the min value, and the max value follows its label.
            BlueToothMainActivity.canvas.drawText("   Max=", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, minLabelWidth, minWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(max, BlueToothMainActivity.menuButtonX + inset + minLabelWidth + minWidth + maxLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // menuCategory 4 is a pad. padType below 2 shows four direction strings. Any higher value
        // shows a min/max range and a coordinate message.
        if (BlueToothMainActivity.menuCategory == 4 && BlueToothMainActivity.selectedPadIndex >= 0) {
            // The pad type decides which summary follows.
            int padType = BlueToothMainActivity.padTypes[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel];
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Pad", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            if (padType < 2) {
                String up;
                String down;
                // split with limit -1 keeps trailing empty fields, so x,U,,D, still gives five
                // items.
                String[] items = BlueToothMainActivity.padValues[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel].split(",", -1);
                // Entries 1 and 3 are up and down, 4 and 2 left and right; entry 0 is not shown.
                // x,U,R,D,L shows Up U, Down D, Left L and Right R. Fewer than five items shows
                // all four empty.
                if (items.length > 4) {
                    up = items[1];
                    down = items[3];
                } else {
                    up = "";
                    down = "";
                }
                float upLabelWidth = BlueToothMainActivity.labelPaint.measureText("Up=\"");
                float upWidth = BlueToothMainActivity.valuePaint.measureText(up);
                float downLabelWidth = BlueToothMainActivity.labelPaint.measureText("\"   Down=\"");
                float downWidth = BlueToothMainActivity.valuePaint.measureText(down);
                BlueToothMainActivity.canvas.drawText("Up=\"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(up, BlueToothMainActivity.menuButtonX + inset + upLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"   Down=\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, upLabelWidth, upWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(down, BlueToothMainActivity.menuButtonX + inset + upLabelWidth + upWidth + downLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", BlueToothMainActivity.menuButtonX + inset + upLabelWidth + upWidth + downLabelWidth + downWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.labelPaint);
                String left;
                String right;
                if (items.length > 4) {
                    left = items[4];
                    right = items[2];
                } else {
                    left = "";
                    right = "";
                }
                float leftLabelWidth = BlueToothMainActivity.labelPaint.measureText("Left=\"");
                float leftWidth = BlueToothMainActivity.valuePaint.measureText(left);
                float rightLabelWidth = BlueToothMainActivity.labelPaint.measureText("\"   Right=\"");
                float rightWidth = BlueToothMainActivity.valuePaint.measureText(right);
                BlueToothMainActivity.canvas.drawText("Left=\"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(left, BlueToothMainActivity.menuButtonX + inset + leftLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"   Right=\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, leftLabelWidth, leftWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(right, BlueToothMainActivity.menuButtonX + inset + leftLabelWidth + leftWidth + rightLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", BlueToothMainActivity.menuButtonX + inset + leftLabelWidth + leftWidth + rightLabelWidth + rightWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.labelPaint);
            } else {
                // Other pad types show a min/max row, then a Sends row made of prefix, axis
                // placeholder and suffix.
                String min = String.valueOf(BlueToothMainActivity.padMinValues[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel]);
                String max = String.valueOf(BlueToothMainActivity.padMaxValues[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel]);
                float minLabelWidth = BlueToothMainActivity.labelPaint.measureText("Min=");
                float minWidth = BlueToothMainActivity.valuePaint.measureText(min);
                float maxLabelWidth = BlueToothMainActivity.labelPaint.measureText("   Max=");
                BlueToothMainActivity.canvas.drawText("Min=", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(min, BlueToothMainActivity.menuButtonX + inset + minLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("   Max=", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, minLabelWidth, minWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(max, BlueToothMainActivity.menuButtonX + inset + minLabelWidth + minWidth + maxLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                String prefix = BlueToothMainActivity.padLabels[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel];
                String axes;
                // padStandardMode chooses the axes shown between prefix and suffix. When it is false
                // they are "R___,A___", and when it is true they are "X___,Y___".
                if (!BlueToothMainActivity.padStandardMode[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel]) {
                    axes = "R___,A___";
                } else {
                    axes = "X___,Y___";
                }
                // The suffix comes from padDefaults and the prefix from padLabels.
                String suffix = BlueToothMainActivity.padDefaults[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel];
                float sendsLabelWidth = BlueToothMainActivity.labelPaint.measureText("Sends: \"");
                float prefixWidth = BlueToothMainActivity.valuePaint.measureText(prefix);
                float axesWidth = BlueToothMainActivity.labelPaint.measureText(axes);
                float suffixWidth = BlueToothMainActivity.valuePaint.measureText(suffix);
                BlueToothMainActivity.canvas.drawText("Sends: \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(prefix, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText(axes, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth + prefixWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(suffix, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth + prefixWidth + axesWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth + prefixWidth + axesWidth + suffixWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            }
            // padRepeatEnabled on means the pad sends periodically every padRepeatTimes ms. Otherwise it sends
            // on change, and the label is right-aligned on the bottom row.
            if (BlueToothMainActivity.padRepeatEnabled[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel]) {
                String milliseconds = String.valueOf(BlueToothMainActivity.padRepeatTimes[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel]);
                float everyWidth = BlueToothMainActivity.labelPaint.measureText("every ");
                float millisecondsWidth = BlueToothMainActivity.valuePaint.measureText(milliseconds);
                float msWidth = BlueToothMainActivity.labelPaint.measureText(" ms");
                BlueToothMainActivity.canvas.drawText("every ", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - everyWidth - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(milliseconds, (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText(" ms", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            } else {
                // The on change label is right-aligned on the bottom row.
                float onChangeWidth = BlueToothMainActivity.labelPaint.measureText("on change");
                BlueToothMainActivity.canvas.drawText("on change", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - onChangeWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            }
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // menuCategory 5 is the accelerometer. It uses its own title paint at 25% height and its own
        // button bitmap. When nothing is selected, only the clear button is drawn.
        if (BlueToothMainActivity.menuCategory == 5) {
            if (BlueToothMainActivity.selectedAccelerometerIndex >= 0) {
                int accelerometerIndex = BlueToothMainActivity.selectedAccelerometerIndex;
                float inset = BlueToothMainActivity.margin * 0.5f;
                // The title uses longTitlePaint at 25 % height instead of titlePaint at 28 %.
                BlueToothMainActivity.canvas.drawText("Accelerometer ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.25f), BlueToothMainActivity.longTitlePaint);
                String command = BlueToothMainActivity.accelerometerLabels[accelerometerIndex][BlueToothMainActivity.currentPanel];
                float sendsLabelWidth = BlueToothMainActivity.labelPaint.measureText("Sends \"");
                float commandWidth = BlueToothMainActivity.valuePaint.measureText(command);
                BlueToothMainActivity.canvas.drawText("Sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(command, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, sendsLabelWidth, commandWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                // accelerometerTypes picks the axes named in the summary.
                int outputMode = BlueToothMainActivity.accelerometerTypes[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel];
                String axesText;
                // Mode 0 builds the full list in one literal, modes 1 to 6 each append one name to
                // the opening, and any other mode leaves just the opening.
                if (outputMode == 0) {
                    axesText = "  + \"Ax,Ay,Az";
                } else {
                    axesText = "  + \"";
                }
                if (outputMode == 1) {
                    axesText = TextAppender.concatTwo(axesText, "Ax");
                }
                if (outputMode == 2) {
                    axesText = TextAppender.concatTwo(axesText, "Ay");
                }
                if (outputMode == 3) {
                    axesText = TextAppender.concatTwo(axesText, "Az");
                }
                if (outputMode == 4) {
                    axesText = TextAppender.concatTwo(axesText, "roll,pitch");
                }
                if (outputMode == 5) {
                    axesText = TextAppender.concatTwo(axesText, "roll");
                }
                String fullAxesText = axesText;
                if (outputMode == 6) {
                    fullAxesText = TextAppender.concatTwo(axesText, "pitch");
                }
                // For mode 4 the row reads  + "roll,pitch" + " followed by the suffix and a
                // closing quote.
                String sends = TextAppender.concatTwo(fullAxesText, "\" + \"");
                String suffix = BlueToothMainActivity.accelerometerCommands[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel];
                float sendsWidth = BlueToothMainActivity.labelPaint.measureText(sends);
                float suffixWidth = BlueToothMainActivity.valuePaint.measureText(suffix);
                BlueToothMainActivity.canvas.drawText(sends, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(suffix, BlueToothMainActivity.menuButtonX + inset + sendsWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, sendsWidth, suffixWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                // A value of 0 in accelerometerRepeatFlags means the sensor sends on every update.
                // Otherwise it sends every accelerometerIntervals milliseconds.
                if (BlueToothMainActivity.accelerometerRepeatFlags[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel] == 0) {
                    float onUpdateWidth = BlueToothMainActivity.labelPaint.measureText(" on update");
                    BlueToothMainActivity.canvas.drawText(" on update", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - onUpdateWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                } else {
                    String milliseconds = String.valueOf(BlueToothMainActivity.accelerometerIntervals[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel]);
                    float everyWidth = BlueToothMainActivity.labelPaint.measureText("every ");
                    float millisecondsWidth = BlueToothMainActivity.valuePaint.measureText(milliseconds);
                    float msWidth = BlueToothMainActivity.labelPaint.measureText(" ms");
                    BlueToothMainActivity.canvas.drawText("every ", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - everyWidth - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(milliseconds, (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText(" ms", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                }
                if (BlueToothMainActivity.dataPending) {
                    // The accelerometer uses panelEditBitmap at accButtonX and accButtonY instead
                    // of the small edit button.
                    BlueToothMainActivity.canvas.drawBitmap(activity.panelEditBitmap, BlueToothMainActivity.accButtonX, BlueToothMainActivity.accButtonY, BlueToothMainActivity.highlightPaint);
                } else {
                    BlueToothMainActivity.canvas.drawBitmap(activity.panelEditBitmap, BlueToothMainActivity.accButtonX, BlueToothMainActivity.accButtonY, null);
                }
            } else {
                // With nothing selected, the calibrate bitmap is drawn at the clear button
                // position.
                BlueToothMainActivity.canvas.drawBitmap(activity.calibrateBitmap, BlueToothMainActivity.clearButtonX, BlueToothMainActivity.clearButtonY, null);
            }
        }
        // menuCategory 6 is an indicator. Types 0–1 are titled Light, 2–3 Sound, and 4 and above
        // Gauge.
        if (BlueToothMainActivity.menuCategory == 6) {
            if (BlueToothMainActivity.selectedIndicatorIndex >= 0) {
                int indicatorType = BlueToothMainActivity.indicatorTypes[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel];
                float inset = BlueToothMainActivity.margin * 0.5f;
                // Types 0 to 1 and 4 and up share one title line; types 2 to 3 are titled Sound.
                if (indicatorType <= 1 || indicatorType >= 4) {
                    String title;
                    if (indicatorType < 2) {
                        title = "Light";
                    } else {
                        title = "Gauge";
                    }
                    BlueToothMainActivity.canvas.drawText(title, (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                } else {
                    BlueToothMainActivity.canvas.drawText("Sound", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                }
                String receiveChar = BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel];
                if (receiveChar == null) {
                    receiveChar = "";
                }

                // Without a receive char a placeholder asks for one.
                if (receiveChar.length() > 0) {
                    String receiveText = "*" + receiveChar;
                    float receiveLabelWidth = BlueToothMainActivity.labelPaint.measureText("Recieve on \"");
                    float receiveWidth = BlueToothMainActivity.valuePaint.measureText(receiveText);
                    BlueToothMainActivity.canvas.drawText("Recieve on \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(receiveText, BlueToothMainActivity.menuButtonX + inset + receiveLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, receiveLabelWidth, receiveWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                } else {
                    BlueToothMainActivity.canvas.drawText("<needs receive char>", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                }
                // The third row depends on type: Sound shows volume, Gauge shows its range, and
                // Light has none.
                if (indicatorType >= 2) {
                    if (indicatorType < 4) {
                        // The level is a percentage, so 75 gives 0.75; Locale.US keeps the decimal
                        // point a dot on every device.
                        String volumeText = String.format(Locale.US, "%.2f", (float) (BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] * 0.01f));
                        float volumeLabelWidth = BlueToothMainActivity.labelPaint.measureText("Volume = ");
                        float volumeWidth = BlueToothMainActivity.valuePaint.measureText(volumeText);
                        BlueToothMainActivity.canvas.drawText("Volume = ", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                        BlueToothMainActivity.canvas.drawText(volumeText, BlueToothMainActivity.menuButtonX + inset + volumeLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                        BlueToothMainActivity.canvas.drawText(" %", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, volumeLabelWidth, volumeWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                    } else {
                        // The gauge range sits at 80 % of the height.
                        String min = String.valueOf(BlueToothMainActivity.indicatorMinValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]);
                        String max = String.valueOf(BlueToothMainActivity.indicatorMaxValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]);
                        float minLabelWidth = BlueToothMainActivity.labelPaint.measureText("Min=");
                        float minWidth = BlueToothMainActivity.valuePaint.measureText(min);
                        float maxLabelWidth = BlueToothMainActivity.labelPaint.measureText("   Max=");
                        BlueToothMainActivity.canvas.drawText("Min=", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                        BlueToothMainActivity.canvas.drawText(min, BlueToothMainActivity.menuButtonX + inset + minLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.valuePaint);
                        BlueToothMainActivity.canvas.drawText("   Max=", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, minLabelWidth, minWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                        BlueToothMainActivity.canvas.drawText(max, BlueToothMainActivity.menuButtonX + inset + minLabelWidth + minWidth + maxLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.valuePaint);
                    }
                }
                if (BlueToothMainActivity.dataPending) {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
                } else {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
                }
            }
        }
        // menuCategory 7 is a graph. It shows the receive key, the graph kind and the number of
        // traces.
        if (BlueToothMainActivity.menuCategory == 7 && BlueToothMainActivity.pendingGraphIndex >= 0) {
            int graphType = BlueToothMainActivity.graphTypes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Graph", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            // Graph receive char, shown like the others.
            String receiveChar = BlueToothMainActivity.graphChars[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
            if (receiveChar.length() > 0) {
                String receiveText = "*" + receiveChar;
                float receiveLabelWidth = BlueToothMainActivity.labelPaint.measureText("Recieve on \"");
                float receiveWidth = BlueToothMainActivity.valuePaint.measureText(receiveText);
                BlueToothMainActivity.canvas.drawText("Recieve on \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(receiveText, BlueToothMainActivity.menuButtonX + inset + receiveLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, receiveLabelWidth, receiveWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            } else {
                BlueToothMainActivity.canvas.drawText("<needs receive char>", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            }
            // Types above 5 are scatter graphs; 0 to 5 are rolling graphs.
            String graphName = graphType > 5 ? "X-Y Scatter Graph" : "Rolling Graph ";
            BlueToothMainActivity.canvas.drawText(graphName, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            // The trace count row is at 94 % of the height.
            String traces = String.valueOf(BlueToothMainActivity.graphTraceCounts[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel]);
            float tracesLabelWidth = BlueToothMainActivity.labelPaint.measureText("Traces = ");
            BlueToothMainActivity.canvas.drawText("Traces = ", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.94f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(traces, BlueToothMainActivity.menuButtonX + inset + tracesLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.94f), BlueToothMainActivity.valuePaint);
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // menuCategory 8 is a send row. boxTypes below 3 shows the start and end text. Values of
        // 3 and above show only the Monitor title.
        if (BlueToothMainActivity.menuCategory == 8) {
            if (BlueToothMainActivity.activeRow >= 0) {
                // Types below 3 show start and end texts; 3 and up show only the Monitor title.
                if (BlueToothMainActivity.boxTypes[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel] < 3) {
                    float inset = BlueToothMainActivity.margin * 0.5f;
                    BlueToothMainActivity.canvas.drawText("Send", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                    // Start text comes from boxCommands and end text from boxDefaults.
                    String startText = BlueToothMainActivity.boxCommands[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel];
                    float startLabelWidth = BlueToothMainActivity.labelPaint.measureText("Starts with \"");
                    float startWidth = BlueToothMainActivity.valuePaint.measureText(startText);
                    BlueToothMainActivity.canvas.drawText("Starts with \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.57f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(startText, BlueToothMainActivity.menuButtonX + inset + startLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.57f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, startLabelWidth, startWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.57f), BlueToothMainActivity.labelPaint);
                    String endText = BlueToothMainActivity.boxDefaults[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel];
                    float endLabelWidth = BlueToothMainActivity.labelPaint.measureText("End with \"");
                    float endWidth = BlueToothMainActivity.valuePaint.measureText(endText);
                    BlueToothMainActivity.canvas.drawText("End with \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(endText, BlueToothMainActivity.menuButtonX + inset + endLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, endLabelWidth, endWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                } else {
                    boolean monitorFlag = BlueToothMainActivity.monitorFlag;
                    BlueToothMainActivity.canvas.drawText("Monitor", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                }
                // The edit button is drawn for both box kinds.
                if (BlueToothMainActivity.dataPending) {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
                } else {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.smallEditBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
                }
            }
        }
    }

    // Draws the grid size readout, the axis sliders with their knobs and the grid button
    public final void drawGridAndAxes() {
        // Half the label width is added to the x of both rows, so label and value are shifted
        // right by the same amount.
        float gridSizeTextLen = gridLabelPaint.measureText("Grid Size") * 0.5f;
        canvas.drawText("Grid Size", gridLabelX + gridSizeTextLen, gridLabelY, gridLabelPaint);

        StringBuilder sb = new StringBuilder();
        // The size text is built in one StringBuilder from gridColumns with the separator, then
        // gridRows.
        ViewUtils.appendIntSuffix(gridColumns, sb, " X ");
        String gridSizeText = ViewUtils.appendInt(gridRows, sb);
        canvas.drawText(gridSizeText, gridValueX + gridSizeTextLen, gridValueY, gridValuePaint);
        // One matrix is reused and reset before each knob, because postTranslate adds to whatever
        // translation it already holds.
        Matrix matrix = new Matrix();

        matrix.reset();
        // Scale first so the translation that follows is in screen pixels.
        matrix.postScale(knobScale, knobScale);
        // offset that centres the scaled knob bitmap on its position
        float colHandleLimit = knobBitmapSize * 0.5f * knobScale;

        // Half the scaled knob size, 16 px for a 64 px bitmap at scale 0.5, is subtracted so each
        // knob's centre lands on its point. With showXyAxes, X is drawn on sliderKnobY2 and Y on
        // sliderTrackY2; otherwise one slider sits on sliderTrackY.
        if (showXyAxes) {
            canvas.drawText("X", axisLabelX, sliderKnobY2 + axisLabelHeight * 0.34f, axisLabelPaint);
            canvas.drawText("Y", axisLabelX, sliderTrackY2 + axisLabelHeight * 0.3f, axisLabelPaint);
            // While dragging, the track splits at knobDragPosition and uses the drag paints;
            // otherwise it splits at the stored knob x.
            if (xKnobDragging) {
                canvas.drawLine(sliderStartX, sliderKnobY2, knobDragPosition, sliderKnobY2, draggedLeftPaint);
                canvas.drawLine(knobDragPosition, sliderKnobY2, sliderStartX + sliderLength, sliderKnobY2, draggedRightPaint);
                matrix.postTranslate(knobDragPosition - colHandleLimit, sliderKnobY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, knobDragPaint);
            } else {
                canvas.drawLine(sliderStartX, sliderKnobY2, sliderKnobX, sliderKnobY2, sliderLeftPaint);
                canvas.drawLine(sliderKnobX, sliderKnobY2, sliderStartX + sliderLength, sliderKnobY2, sliderRightPaint);
                matrix.postTranslate(sliderKnobX - colHandleLimit, sliderKnobY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, null);
            }
            // Reset before the Y knob so the X knob's translation does not add to it.
            matrix.reset();
            matrix.postScale(knobScale, knobScale);
            if (yKnobDragging) {
                canvas.drawLine(sliderStartX, sliderTrackY2, knobDragPosition, sliderTrackY2, draggedLeftPaint);
                canvas.drawLine(knobDragPosition, sliderTrackY2, sliderStartX + sliderLength, sliderTrackY2, draggedRightPaint);
                matrix.postTranslate(knobDragPosition - colHandleLimit, sliderTrackY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, knobDragPaint);
            } else {
                canvas.drawLine(sliderStartX, sliderTrackY2, sliderKnobX2, sliderTrackY2, sliderLeftPaint);
                canvas.drawLine(sliderKnobX2, sliderTrackY2, sliderStartX + sliderLength, sliderTrackY2, sliderRightPaint);
                matrix.postTranslate(sliderKnobX2 - colHandleLimit, sliderTrackY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, null);
            }
        } else {
            if (singleKnobDragging) {
                canvas.drawLine(sliderStartX, sliderTrackY, knobDragPosition, sliderTrackY, draggedLeftPaint);
                canvas.drawLine(knobDragPosition, sliderTrackY, sliderStartX + sliderLength, sliderTrackY, draggedRightPaint);
                matrix.postTranslate(knobDragPosition - colHandleLimit, sliderTrackY - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, knobDragPaint);
            } else {
                canvas.drawLine(sliderStartX, sliderTrackY, singleKnobX, sliderTrackY, sliderLeftPaint);
                canvas.drawLine(singleKnobX, sliderTrackY, sliderStartX + sliderLength, sliderTrackY, sliderRightPaint);
                matrix.postTranslate(singleKnobX - colHandleLimit, sliderTrackY - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, null);
            }
        }

        // the grid button stays highlighted for a short time after a press
        if (gridButtonPressed) {
            // 250 ms after gridSizeTime the button is drawn normally and the flag clears in the
            // same frame.
            if (System.currentTimeMillis() - gridSizeTime > 250L) {
                canvas.drawBitmap(activity.gridButtonBitmap, gridButtonX, gridButtonY, null);
                gridButtonPressed = false;
            } else
                canvas.drawBitmap(activity.gridButtonBitmap, gridButtonX, gridButtonY, pressedPaint);
        } else
            canvas.drawBitmap(activity.gridButtonBitmap, gridButtonX, gridButtonY, null);
    }

    // Draws the library title, the header lines, the back button and the page selector
    public final void drawLibraryHeader() {
        // The title width is measured so the subtitle can follow it.
        float titleTextLen = libraryTitlePaint.measureText("Library");
        canvas.drawText("Library", horizontalUnit * 0.4f, screenHeight * 0.11f, libraryTitlePaint);
        // The title starts at 0.4 horizontal units and the subtitle 0.25 units after the title's
        // end.
        canvas.drawText("(ready made panels)", horizontalUnit * 0.65f + titleTextLen, screenHeight * 0.11f, subtitlePaint);
        // Three strokes on one line, layered outer, middle, inner.
        canvas.drawLine(0.0f, activity.headerLineY, screenWidth, activity.headerLineY, headerLinePaintOuter);
        canvas.drawLine(0.0f, activity.headerLineY, screenWidth, activity.headerLineY, headerLinePaintMiddle);
        canvas.drawLine(0.0f, activity.headerLineY, screenWidth, activity.headerLineY, headerLinePaintInner);
        // The back button looks pressed for 150 ms after backButtonPressTime.
        if (activity.backButtonPressed) {
            if (System.currentTimeMillis() - activity.backButtonPressTime > 150L) {
                activity.backButtonPressed = false;
            }
            canvas.drawBitmap(backButtonBitmap, activity.backButtonX, activity.backButtonY, pressedPaint);
        } else
            canvas.drawBitmap(backButtonBitmap, activity.backButtonX, activity.backButtonY, null);
        // The counter shows libraryPageIndex + 1 of a fixed total of 11, padded with two spaces on
        // each side.
        String libraryPageText = "  " + String.valueOf(activity.libraryPageIndex + 1) + " of " + String.valueOf(11) + "  ";
        float pageTextLen = pagePaint.measureText(libraryPageText);
        // The arrow width is measured once with arrowPressedPaint and used to place both arrows.
        float navigationTextLen = arrowPressedPaint.measureText("  \u25C0");
        // Centres the counter on pagerCenter and places the left arrow just before it; the right
        // arrow follows straight after the counter's measured width.
        float prevArrowX = activity.pagerCenter - 0.5f * pageTextLen - navigationTextLen;
        if (activity.prevPagePressed) {
            if (System.currentTimeMillis() - activity.prevPagePressTime > 150L) {
                activity.prevPagePressed = false;
            }
            canvas.drawText("  \u25C0", prevArrowX, screenHeight * 0.11f, arrowPressedPaint);
        } else
            canvas.drawText("  \u25C0", prevArrowX, screenHeight * 0.11f, arrowPaint);
        // The counter starts right after the left arrow.
        float pageTextX = prevArrowX + navigationTextLen;
        canvas.drawText(libraryPageText, pageTextX, screenHeight * 0.11f, pagePaint);
        // The next-page arrow follows the counter and uses the same 150 ms press rule, timed from
        // nextPagePressTime.
        if (activity.nextPagePressed) {
            if (System.currentTimeMillis() - activity.nextPagePressTime > 150L) {
                activity.nextPagePressed = false;
            }
            canvas.drawText("\u25B6  ", pageTextX + pageTextLen, screenHeight * 0.11f, arrowPressedPaint);
        } else
            canvas.drawText("\u25B6  ", pageTextX + pageTextLen, screenHeight * 0.11f, arrowPaint);
    }
}
