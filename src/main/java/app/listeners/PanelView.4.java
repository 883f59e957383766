package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.*;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;
import com.ralvalor.arduinobluetooth.ConnectionHelper;

import app.dispatch.DispatchTask;

/**
 * Render loop for the whole UI, run on its own thread. Each pass draws one frame for the screen
 * chosen by currentScreen, and the same pass advances every time-based animation and timed state
 * change.
 */
public final class PanelView extends SurfaceView implements Runnable {

	public final BlueToothMainActivity activity;
	public boolean running = false;
	public final SurfaceHolder holder = getHolder();

	@Override
	public final void run() {

		// The loop exits only when running is cleared. This thread never clears it.
		while (running) {

			// No canvas can be locked until the surface exists. Until then the pass draws nothing
			// and changes no state.
			if (holder.getSurface().isValid()) {

				// time-stepping
				final long l_system_time_milliseconds = System.currentTimeMillis();
				// lastTapTime serves as the frame clock. Every hold timer, fade and message
				// timeout below compares against it, so all of them see the same instant within
				// one frame.
				activity.lastTapTime = l_system_time_milliseconds;
				// framerate limiting
				final long l_elapsed_milliseconds = (long) (activity.startTime - activity.lastTapTime);
				final long l_minimum_elapsed_milliseconds = (long) 15;
				// Frame limiting. The thread sleeps 15 ms and then re-reads the clock so the
				// timers that follow see the time after the sleep.
				if (l_elapsed_milliseconds < l_minimum_elapsed_milliseconds) {
					try {
						Thread.sleep(l_minimum_elapsed_milliseconds);
					} catch (final InterruptedException l_interruptedexception) {
					}

					// The clock is refreshed after the sleep so the timers measure from after the
					// pause.
					activity.lastTapTime = System.currentTimeMillis();
				}
				// Seconds since the previous drawn frame. For example, 1030 ms minus 1000 ms gives
				// 0.03 s. It scales the notes-bar fade so the fade speed does not depend on the
				// frame rate.
				float l_dt = (activity.lastTapTime - activity.startTime) * 0.001f;

				if (!activity.loadingDone) {
					// create
					Paint l_text_paint = new Paint();
					l_text_paint.setColor(Color.argb(255, 250, 250, 250));
					// Sizes are taken from the smaller side so text and ring keep their
					// proportions in both orientations.
					float l_screen_min = screenWidth < screenHeight ? screenWidth : screenHeight;
					l_text_paint.setTextSize(0.075f * l_screen_min);
					l_text_paint.setStrokeWidth(2.f);

					// animation paints
					Paint l_animation_paint = new Paint();

					Paint l_animation_paint2 = new Paint();
					l_animation_paint2.setColor(Color.argb(255, 83, 126, 207));
					l_animation_paint2.setStrokeWidth(5.f);

					// draw on screen
					canvas = holder.lockCanvas();
					// lockCanvas can return null, for example while the surface is being torn
					// down. The frame is then skipped, and unlockCanvasAndPost must not be called.
					if (canvas != null) {
						canvas.drawRGB(0, 0, 0);

						if (activity.notesVisible) {
							canvas.drawBitmap(activity.loadingBitmap, activity.loadingBitmapX, activity.loadingBitmapY, null);
						}

						// progress of the loading circle in degrees
						float l_animation_angle = activity.connectDoneShowCount * 360.f / activity.requestCode;
						// Time-based cap on progress. For example, 1500 ms into a 3000 ms timeout
						// gives 180 degrees. The smaller of the two angles is used, so the ring
						// never runs ahead of the clock.
						float l_animation_angle_local = (activity.lastTapTime - activity.loadingStartTime) * 360.f / activity.timeoutMs;
						if (l_animation_angle_local < l_animation_angle) {
							l_animation_angle = l_animation_angle_local;
						}
						// Clamped because either term can pass a full turn once the count or the
						// elapsed time exceeds its total.
						if (l_animation_angle > 360.f)
							l_animation_angle = 360.f;

						// One spoke is drawn per degree. Alpha rises from 50 at 0 degrees towards
						// 200 at 360 degrees, so the ring brightens along its length.
						for (float l_angle = 0.f; l_angle < l_animation_angle; l_angle += 1.f) {
							float l_local_alpha_in_degrees = 150.f * l_angle / 360.f;
							int l_local_alpha = (int) (50.f + l_local_alpha_in_degrees);
							// Once the ring passes 120 degrees, the oldest spokes switch to a
							// brighter ramp. For example, at 200 degrees the spokes below 120
							// degrees use alpha angle*150/360 + 104, which is 104 to 154.
							if (l_animation_angle > 120.f && l_angle < (l_animation_angle - 120.f) * 1.5f) {
								l_local_alpha = (int) (l_local_alpha_in_degrees + 104.f);
							}
							l_animation_paint2.setAlpha(l_local_alpha);
							// The ring's outer radius is 20% of the smaller screen side. Spokes
							// run inward to 70% of that radius around a centre at three quarters
							// of the screen height.
							double l_radius = 0.2f * l_screen_min;
							double l_radians = (float) (l_angle / 180.f * Math.PI);
							float l_cosine = (float) (Math.cos(l_radians) * l_radius);
							float l_sine = (float) (Math.sin(l_radians) * l_radius);
							canvas.drawLine(screenWidth * 0.5f + l_cosine, screenHeight * 0.75f + l_sine, l_cosine * 0.7f + screenWidth * 0.5f, l_sine * 0.7f + screenHeight * 0.75f, l_animation_paint2);
						}

						String l_message = "Loading";
						float l_animation_text_x_offset = l_text_paint.measureText(l_message) * 0.5f;
						// Centres the text horizontally by subtracting half its measured width.
						// The text sits just above the ring centre.
						canvas.drawText(l_message, screenWidth * 0.5f - l_animation_text_x_offset, l_screen_min * 0.04f + screenHeight * 0.72f, l_text_paint);
						// Posting releases the canvas lock. Every successful lockCanvas must be
						// paired with exactly one post.
						holder.unlockCanvasAndPost(canvas);

					}

				}

				else {
					// the calibration steps complete after a fixed hold time
					if (activity.sendPending) {
						// Calibration step 1 completes only after the touch has been held for more
						// than 2000 ms. invertX is cleared at the same time, so the capture runs
						// once.
						if (activity.invertX && activity.lastTapTime - activity.invertXTime > 2000L) {
							activity.captureInitialOrientation();
							activity.flingActive = true;
							activity.invertX = false;
						}

						// Step 2 uses the same 2000 ms hold. The reference orientation must be
						// captured before applyCalibration uses it.
						if (activity.invertY && activity.lastTapTime - activity.invertYTime > 2000L) {

							activity.captureReferenceOrientation();

							activity.applyCalibration();

							// startedAt and lastDrawTime share one timestamp. The "Calibration
							// Complete" message and the exit fade therefore both count from the
							// moment step 2 finished.
							activity.startedAt = activity.lastDrawTime = System.currentTimeMillis();
							activity.landscapeMode = true;
							// settled switches the calibration screen to its finished state, with
							// both markers shown as done and the exit fade running.
							activity.settled = true;
							activity.secondPointSet = true;

							activity.invertY = false;

						}
					}

					// draw on screen
					canvas = holder.lockCanvas();
					// Same null rule as the loading frame. All drawing and all screen-specific
					// state changes below happen only while a canvas was obtained.
					if (canvas != null) {
						canvas.drawRGB(30, 30, 30);

						// The per-panel sizes are copied into shared fields every frame before any
						// drawing. The ArduinoSketchWriter helpers read these fields, so they must
						// hold the current panel's values first.
						cellSize = panelCellSizes[currentPanel];
						// iconScale is the panel icon size over the base size. For example, 48
						// over 64 gives 0.75, and the drawn scale is 0.75 times that, which is
						// 0.5625.
						scaledIconScale = (iconScale = (float) (panelIconSize = panelIconSizes[currentPanel]) / baseIconSize) * 0.75f;
						gridScale = 0.75f;
						gridOriginX = panelOriginsX[currentPanel];
						gridOriginY = panelOriginsY[currentPanel];
						halfIconSize = panelIconSize * 0.5f;
						halfCellSize = cellSize * 0.5f;
						// menuIconScale maps the panel's icon size onto menu cells.
						menuIconScale = (float) cellScale / panelIconSize;

						int lScreen = currentScreen;
						if (lScreen == 0) {

							// connection status in the centre of the top bar
							if (connected || networkConnected) {
								if (connected) {
									// draw the 3 lines
									float lWidth = statusLabelPaint.measureText("Connected to:     ");
									float cWidth = statusNamePaint.measureText(connectedName);
									float dWidth = statusAddressPaint.measureText(connectedAddress);

									// The wider of name and address decides the block width, so
									// both value lines start at the same x.
									if (dWidth > cWidth)
										cWidth = dWidth;
									// Centres the label plus the wider of the two value lines on
									// statusCenterX. For example, a label of 100 and a value of
									// 200 give a half-width of 150.
									cWidth = (cWidth + lWidth) * 0.5f;
									canvas.drawText("Connected to:     ", statusCenterX - cWidth, statusTop + statusHeight * 0.55f, statusLabelPaint);
									canvas.drawText(connectedName, statusCenterX - cWidth + lWidth, statusTop + statusHeight * 0.55f, statusNamePaint);
									canvas.drawText(connectedAddress, statusCenterX - cWidth + lWidth, statusTop + statusHeight * 0.95f, statusAddressPaint);

								} else {
									if (networkConnected) {
										float lWidth = statusCenterX; // center point
										float kX = sideButtonX + sideButtonWidth + layoutMargin;

										if ((networkName != null) && (networkAddress != null)) {

											float cWidth = networkLabelPaint.measureText("Connected to:   ");
											float dWidth = networkNamePaint.measureText(networkName + "   ");
											float eWidth = networkAddressPaint.measureText(networkAddress);
											float lHalf;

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
											// The three trailing spaces match those used when
											// measuring dWidth, so the measured and drawn widths
											// agree.
											String lName = ViewUtils.concat(new StringBuilder(), networkName, "   ");
											float lTextX = lLeft + cWidth;
											canvas.drawText(lName, lTextX, statusTop + statusHeight * 0.55f, networkNamePaint);
											canvas.drawText(networkAddress, lTextX, statusTop + statusHeight * 0.95f, networkAddressPaint);
										} else if ((networkName == null) && (networkAddress != null)) {
											float cWidth = networkLabelPaint.measureText("Connected to:   ");
											float dWidth = networkAddressPaint.measureText(networkAddress);

											// check margin
											if ((lWidth - dWidth) < kX) {
												lWidth = kX + dWidth;
											}

											float lLeft = lWidth - dWidth;
											canvas.drawText("Connected to:   ", lLeft, statusTop + statusHeight * 0.55f, networkLabelPaint);
											canvas.drawText(networkAddress, lLeft + cWidth, statusTop + statusHeight * 0.95f, networkAddressPaint);
										} else if ((networkName != null) && (networkAddress == null)) {
											float cWidth = networkLabelPaint.measureText("Connected to:   ");
											float dWidth = networkNamePaint.measureText(networkName + "   ");

											// check margin
											if ((lWidth - dWidth) < kX) {
												lWidth = kX + dWidth;
											}

											float lLeft = lWidth - dWidth;
											canvas.drawText("Connected to:   ", lLeft, statusTop + statusHeight * 0.55f, networkLabelPaint);
											String lName = ViewUtils.concat(new StringBuilder(), networkName, "   ");
											canvas.drawText(lName, lLeft + cWidth, statusTop + statusHeight * 0.55f, networkNamePaint);
										}

									}
								}

							} else if (connectionStarted) {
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
								// Halved so the text centres on statusCenterX.
								float lWidth = statusLabelPaint.measureText("Not Connected to a Device") * 0.5f;
								canvas.drawText("Not Connected to a Device", statusCenterX - lWidth, statusTop + statusHeight * 0.75f, statusLabelPaint);

							}

							// The connect icon shows the connected variant when either link type
							// is up.
							if (!connected && !networkConnected)
								canvas.drawBitmap(connectIconBitmap, connectIconX, connectIconY, null);
							else
								canvas.drawBitmap(connectedIconBitmap, connectIconX, connectIconY, null);

							canvas.drawBitmap(infoIconBitmap, infoIconX, infoIconY, null);

							if (activity.canvasButtonPressed)
								canvas.drawBitmap(activity.canvasBitmap, 0.f, canvasBitmapY, highlightPaint);
							else
								canvas.drawBitmap(activity.canvasBitmap, 0.f, canvasBitmapY, null);

							if (activity.backPending) {
								canvas.drawBitmap(activity.sideButtonBitmap, sideButtonX, sideButtonY, highlightPaint);
							} else {
								canvas.drawBitmap(activity.sideButtonBitmap, sideButtonX, sideButtonY, null);
							}

							// scroll bar for the panel thumbnails
							float lRatio = scrollContentWidth / screenWidth;
							if (lRatio > 1.0f) {
								float lScrollWidth = screenWidth / lRatio;
								// The bar position is proportional to scrollOffset over the total
								// scrollable span plus one screen width.
								float lScrollX = scrollOffset / (scrollExtent + screenWidth) * screenWidth;
								// While scrolling, a 2 px wider shadow line goes under the active
								// bar.
								if (scrolling) {
									canvas.drawLine(lScrollX - 2.f, scrollBarY, lScrollX + lScrollWidth + 2.f, scrollBarY, scrollBarShadowPaint);
									canvas.drawLine(lScrollX, scrollBarY, lScrollX + lScrollWidth, scrollBarY, scrollBarActivePaint);
								}

								else
									canvas.drawLine(lScrollX, scrollBarY, lScrollX + lScrollWidth, scrollBarY, scrollBarPaint);

							}
							// Lines with the same coordinates are stacked, and each later paint
							// covers the earlier one. The draw order therefore sets the final
							// look.
							canvas.drawLine(0.f, dividerY1, screenWidth, dividerY1, dividerMidPaint);
							canvas.drawLine(0.f, dividerY1, screenWidth, dividerY1, dividerPaint);

							canvas.drawLine(0.f, dividerY2, screenWidth, dividerY2, dividerShadowPaint);
							canvas.drawLine(0.f, dividerY2, screenWidth, dividerY2, dividerMidPaint);
							canvas.drawLine(0.f, dividerY2, screenWidth, dividerY2, dividerPaint);

							canvas.drawLine(0.f, dividerY3, screenWidth, dividerY3, dividerMidPaint);
							canvas.drawLine(0.f, dividerY3, screenWidth, dividerY3, dividerPaint);

							// A negative currentPanel means no panel is selected. The panel text
							// is then skipped and the edit icon is dimmed.
							if (currentPanel >= 0) {
								String lMaterial_text = "Panel " + String.valueOf(currentPanel + 1) + " :   ";
								float lExtraTextOffset = panelLabelPaint.measureText(lMaterial_text);

								canvas.drawText(lMaterial_text, panelTextX + 0.f, panelTextTop + panelTextHeight * 0.5f, panelLabelPaint);
								canvas.drawText(notesLine1[currentPanel], panelTextX + 0.f + lExtraTextOffset, panelTextTop + panelTextHeight * 0.55f, panelTitlePaint);
								canvas.drawText(labelTexts[currentPanel], panelTextX + 0.f + lExtraTextOffset, panelTextTop + panelTextHeight * 0.95f, panelSubtitlePaint);
							}

							if (currentPanel >= 0)
								canvas.drawBitmap(editIconBitmap, editIconX, editIconY, null);
							else
								canvas.drawBitmap(editIconBitmap, editIconX, editIconY, disabledPaint);

							if (!connected && !networkConnected)
								canvas.drawBitmap(terminalIconBitmap, terminalIconX, terminalIconY, disabledPaint);
							else
								canvas.drawBitmap(terminalIconBitmap, terminalIconX, terminalIconY, null);

							// panel thumbnails, two rows
							for (int pos = 0; pos < 20; pos++) {

								int lQuantitySymbolTableColumn = (int) Math.floor(pos / 2);
								float lSymbolTableItemX = (thumbWidth + thumbGap) * lQuantitySymbolTableColumn + -scrollOffset + thumbGap;
								// Culls thumbnails that lie fully off screen, allowing one gap of
								// slack on each side.
								if (lSymbolTableItemX < screenWidth + thumbGap && thumbWidth + lSymbolTableItemX + thumbGap > 0.f) {
									float lQuantitySymbolTableRow = thumbRowY1;
									if (pos % 2 == 1)
										lQuantitySymbolTableRow = thumbRowY2;

									canvas.drawRect(lSymbolTableItemX, lQuantitySymbolTableRow, lSymbolTableItemX + thumbWidth, lQuantitySymbolTableRow + thumbHeight, thumbPaint);
									ArduinoSketchWriter.drawPanelThumbnail(lSymbolTableItemX, lQuantitySymbolTableRow, pos);

									if (pos == currentPanel) {
										// focus indicator for the current panel
										float lPanelFocusFactor = thumbGap * 0.2f;

										canvas.drawRect(lSymbolTableItemX, lQuantitySymbolTableRow, thumbWidth + lSymbolTableItemX + 1.f, lQuantitySymbolTableRow + 1.f + thumbHeight, thumbSelectedPaint);
										canvas.drawRect(lSymbolTableItemX - lPanelFocusFactor, lQuantitySymbolTableRow - lPanelFocusFactor, lSymbolTableItemX + lPanelFocusFactor + thumbWidth + 1.f, lQuantitySymbolTableRow + lPanelFocusFactor + 1.f + thumbHeight, thumbFocusPaint);
									}
								}

							}

							// notes bar fades in while armed and out otherwise
							if (activity.armed) {
								// connectionState is a fade counter from 0 to 405. It rises by
								// threshold*dt per frame while armed and falls 1.5 times as fast
								// otherwise.
								double lState = activity.connectionState;
								// ceil makes every frame move the counter by at least 1 when
								// threshold and dt are positive.
								activity.connectionState = (int) (Math.ceil(activity.threshold * l_dt) + lState);
								if (activity.connectionState > 405)
									activity.connectionState = 405;
							} else {
								activity.connectionState = (int) (activity.connectionState - Math.ceil(activity.threshold * l_dt * 1.5f));
								if (activity.connectionState < 0)
									activity.connectionState = 0;
							}
							int lConnectionState = activity.connectionState;
							if (lConnectionState > 0) {
								float lNoted_layout_bar_top_second = dividerY1;
								// The bar's top is derived from dividerY1 and 35% of the screen
								// height.
								lNoted_layout_bar_top_second = ViewUtils.scaleOffset(screenHeight, dividerY1, 0.35f, lNoted_layout_bar_top_second);

								// The background alpha follows the counter capped at 255, so the
								// bar is fully opaque from 255 onward.
								int lColorVector = lConnectionState;
								if (lColorVector > 255)
									lColorVector = 255;
								notesBackgroundPaint.setAlpha(lColorVector);
								canvas.drawRect(0.f, lNoted_layout_bar_top_second, screenWidth, lNoted_layout_bar_top_second + menuButtonHeight, notesBackgroundPaint);

								// The text alpha lags the background by 150. Text starts to show
								// only once the background has reached 150 and becomes fully
								// opaque at 405, the counter's upper limit.
								lColorVector = activity.connectionState - 150;
								if (lColorVector < 0)
									lColorVector = 0;
								notesTitlePaint.setAlpha(lColorVector);
								notesTextPaint.setAlpha(lColorVector);
								canvas.drawText(notesLine1[currentPanel], panelTextX, menuButtonHeight * 0.26f + lNoted_layout_bar_top_second, notesTitlePaint);
								canvas.drawText(labelTexts[currentPanel], panelTextX, menuButtonHeight * 0.48f + lNoted_layout_bar_top_second, notesTextPaint);
								canvas.drawText(notesLine3[currentPanel], panelTextX, menuButtonHeight * 0.7f + lNoted_layout_bar_top_second, notesTextPaint);
								canvas.drawText(notesLine4[currentPanel], panelTextX, menuButtonHeight * 0.92f + lNoted_layout_bar_top_second, notesTextPaint);
							}

							// The frame drawing runs last, so it is painted over the home-screen
							// content.
							drawFrame();

						}

						else if (lScreen == 1) {
							// accelerometer calibration
							if (activity.sendPending) {

								// The calibration screen is shown while sendPending is set. That
								// flag is raised when the fade-in from the editor finishes and
								// cleared when the exit fade ends.
								String lViewText = "Calibrate Accelerometer";
								float lTextOffset = calibrationTitlePaint.measureText(lViewText) * 0.5f;
								canvas.drawText(lViewText, screenWidth * 0.5f - lTextOffset, screenHeight * 0.09f, calibrationTitlePaint);

								canvas.drawBitmap(activity.calibrationImage1, screenHeight * 0.1f, screenHeight * 0.2f, null);
								canvas.drawBitmap(activity.calibrationImage2, screenHeight * 0.1f, screenHeight * 0.59f, null);

								// Step 1 counts as done once flingActive or settled is set. Until
								// then it is drawn with a 2 px shadow as the active step.
								if (activity.flingActive || activity.settled) {
									canvas.drawText("1. Lay flat & Touch CAL", screenHeight * 0.1f, screenHeight * 0.17f, calibrationStepDonePaint);
								} else {
									canvas.drawText("1. Lay flat & Touch CAL", screenHeight * 0.1f + 2.f, screenHeight * 0.17f + 2.f, calibrationShadowPaint);
									canvas.drawText("1. Lay flat & Touch CAL", screenHeight * 0.1f, screenHeight * 0.17f, calibrationStepPaint);
								}

								// Step 2 is highlighted only between step 1 completing and
								// calibration settling.
								if ((activity.flingActive) && (!activity.settled)) {

									canvas.drawText("2. Stand Horizontal & Touch CAL", screenHeight * 0.1f + 2.f, screenHeight * 0.57f + 2.f, calibrationShadowPaint);
									canvas.drawText("2. Stand Horizontal & Touch CAL", 0.1f * screenHeight, screenHeight * 0.57f, calibrationStepPaint);

								} else {
									canvas.drawText("2. Stand Horizontal & Touch CAL", 0.1f * screenHeight, screenHeight * 0.57f, calibrationStepDonePaint);
								}

								canvas.drawLine(screenWidth * 0.05f, screenHeight * 0.51f, screenWidth * 0.95f, screenHeight * 0.51f, calibrationDividerPaint);

								float lTextOffsetX = clearButtonWidth * 0.5f + clearButtonX - clearTextHalfWidth;
								float lTextOffsetY = clearButtonHeight * 0.7f + clearButtonY;

								if (activity.vibrate) {
									canvas.drawRect(clearButtonX, clearButtonY, clearButtonX + clearButtonWidth, clearButtonY + clearButtonHeight, clearButtonPressedPaint);
									canvas.drawText("Clear CAL", lTextOffsetX, lTextOffsetY, clearTextPressedPaint);

									// The pressed look on the clear button lasts 400 ms after
									// lastRepaintTime. The flag is then cleared here, so this
									// drawing code also ends the press.
									if ((activity.lastTapTime - activity.lastRepaintTime) > 400L) {
										activity.vibrate = false;
									}
								} else {
									canvas.drawRect(clearButtonX, clearButtonY, clearButtonX + clearButtonWidth, clearButtonY + clearButtonHeight, clearButtonPaint);
									canvas.drawText("Clear CAL", lTextOffsetX, lTextOffsetY, clearTextPaint);
								}

								lTextOffsetX = cancelButtonWidth * 0.5f + cancelButtonX - cancelTextHalfWidth;
								lTextOffsetY = cancelButtonHeight * 0.7f + cancelButtonY;

								if (activity.allowMultiTouch) {
									canvas.drawRect(cancelButtonX, cancelButtonY, cancelButtonX + cancelButtonWidth, cancelButtonY + cancelButtonHeight, cancelButtonPressedPaint);
									// The cancel button uses the same 400 ms press window, timed
									// from lastClickTime.
									if ((activity.lastTapTime - activity.lastClickTime) > 400L) {
										activity.allowMultiTouch = false;
									}

									canvas.drawText("Cancel", lTextOffsetX, lTextOffsetY, cancelTextPressedPaint);
								} else {
									canvas.drawRect(cancelButtonX, cancelButtonY, cancelButtonX + cancelButtonWidth, cancelButtonY + cancelButtonHeight, cancelButtonPaint);
									canvas.drawText("Cancel", lTextOffsetX, lTextOffsetY, cancelTextPaint);
								}

								// CAL touch markers
								if (!activity.settled) {
									// For 2000 ms after animStartTime, marker 1 shows the
									// bitmapBuffer image. After that it returns to the normal
									// marker state.
									if (activity.hasBorders) {
										canvas.drawBitmap(activity.bitmapBuffer, marker1X - markerRadius, marker1Y - markerRadius, null);
										if (activity.lastTapTime - activity.animStartTime > 2000L) {
											activity.hasBorders = false;
										}
									} else if (activity.flingActive) {
										canvas.drawBitmap(activity.backBitmap, marker1X - markerRadius, marker1Y - markerRadius, null);
									} else {
										canvas.drawBitmap(activity.activeMarkerBitmap, marker1X - markerRadius, marker1Y - markerRadius, null);
									}

									if (activity.hasShadow) {
										canvas.drawBitmap(activity.bitmapBuffer, marker2X - markerRadius, marker2Y - markerRadius, null);
										// Marker 2 uses the same 2000 ms rule, timed from
										// receivedBytes.
										if (activity.lastTapTime - activity.receivedBytes > 2000L) {
											activity.hasShadow = false;
										}
									} else if ((activity.flingActive) && (!activity.settled)) {
										canvas.drawBitmap(activity.activeMarkerBitmap, marker2X - markerRadius, marker2Y - markerRadius, null);
									} else {
										canvas.drawBitmap(activity.backBitmap, marker2X - markerRadius, marker2Y - markerRadius, null);
									}

								} else {
									canvas.drawBitmap(activity.backBitmap, marker1X - markerRadius, marker1Y - markerRadius, null);
									canvas.drawBitmap(activity.backBitmap, marker2X - markerRadius, marker2Y - markerRadius, null);
								}

								// progress ring while step 1 is held
								if (activity.invertX) {
									long lNow = activity.lastTapTime;
									long lStart = activity.invertXTime;
									// No ring is drawn once 2000 ms have passed. The hold check in
									// the update section completes the step at that point.
									if (lNow - lStart < 2000L) {
										// Hold progress in degrees. The elapsed time is cast to
										// int first, so the product uses integer arithmetic. For
										// example, 1000 ms gives 1000*360/2000 = 180.
										float lGradientLimit = (int) (lNow - lStart) * 360 / 2000;
										// Spokes every 5 degrees, so a full ring has 72 lines.
										// Alpha ramps from 25 and follows the same 120-degree
										// brightening rule as the loading ring.
										for (float lAngle = 0.f; lAngle < lGradientLimit; lAngle += 5.f) {
											float lGradient = 150.f * lAngle / 360.f;
											int lGradientAlpha = (int) (25.f + lGradient);
											if (lGradientLimit > 120.f && lAngle < (lGradientLimit - 120.f) * 1.5f) {
												lGradientAlpha = (int) (lGradient + 104.f);
											}
											ringPaint.setAlpha(lGradientAlpha);
											double lRadius = ringRadius * 1.1f;
											// The -90 degree offset starts the ring at the top
											// instead of at three o'clock.
											double lRadians = (float) ((lAngle - 90.f) / 180.f * Math.PI);
											float lCos = (float) (Math.cos(lRadians) * lRadius);
											float lSin = (float) (Math.sin(lRadians) * lRadius);
											canvas.drawLine(ring1X + lCos, ring1Y + lSin, lCos * 0.7f + ring1X, lSin * 0.7f + ring1Y, ringPaint);
										}
									}
								}

								// progress ring while step 2 is held
								if (activity.invertY) {
									long lNow = activity.lastTapTime;
									long lStart = activity.invertYTime;
									if (lNow - lStart < 2000L) {
										float lGradientLimit = (int) (lNow - lStart) * 360 / 2000;
										for (float lAngle = 0.f; lAngle < lGradientLimit; lAngle += 5.f) {
											float lGradient = 150.f * lAngle / 360.f;
											int lGradientAlpha = (int) (25.f + lGradient);
											if (lGradientLimit > 120.f && lAngle < (lGradientLimit - 120.f) * 1.5f) {
												lGradientAlpha = (int) (lGradient + 104.f);
											}
											ringPaint.setAlpha(lGradientAlpha);
											double lRadius = ringRadius * 1.1f;
											double lRadians = (float) ((lAngle - 90.f) / 180.f * Math.PI);
											float lCos = (float) (Math.cos(lRadians) * lRadius);
											float lSin = (float) (Math.sin(lRadians) * lRadius);
											canvas.drawLine(ring2X + lCos, ring2Y + lSin, lCos * 0.7f + ring2X, lSin * 0.7f + ring2Y, ringPaint);
										}
									}
								}

								// Ticks mark completed steps. Step 1 uses flingActive, and step 2
								// uses secondPointSet.
								if (activity.flingActive) {
									canvas.drawBitmap(activity.tickBitmap, ring1X - ringRadius, ring1Y - ringRadius, null);
								}

								if (activity.secondPointSet) {
									canvas.drawBitmap(activity.tickBitmap, ring2X - ringRadius, ring2Y - ringRadius, null);
								}

								// background fader
								long lNow = activity.lastTapTime;
								long lSend = activity.lastSendTime;
								if (lNow - lSend < 400L) {
									// Fade-in over 400 ms after entering calibration. Alpha goes
									// from 255 down to 5. For example, at 200 ms it is 255 - 125 =
									// 130.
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
									// Fade-out once settled. Alpha grows from 0 by 250 per
									// fadeOutDuration and is clamped at 255.
									int alpha = (int) ((activity.lastTapTime - activity.lastDrawTime) * 250L / activity.fadeOutDuration);
									if (alpha < 0)
										alpha = 0;
									if (alpha > 255)
										alpha = 255;
									fadePaint.setAlpha(alpha);
									canvas.drawRect(0.f, 0.f, screenWidth, screenHeight, fadePaint);

									// After the fade-out, the screen hands over to the exit fade.
									// exitFadeActive and idleSince start the fade-back in the
									// editor. Clearing sendPending leaves this screen. Task 24 is
									// posted to the UI thread because view changes must run there
									// and not on this render thread.
									if (activity.lastTapTime - activity.lastDrawTime > activity.fadeOutDuration) {
										activity.exitFadeActive = true;
										activity.idleSince = System.currentTimeMillis();
										activity.sendPending = false;
										activity.runOnUiThread(new DispatchTask(24, this));
									}

								}

							}

							else if (activity.editMode) {

								// dragging2 is held true for the duration of the editor frame and
								// cleared at its end.
								activity.dragging2 = true;
								float x = gridOriginX * gridScale;

								// One density-independent pixel: dpi divided by 160. At 320 dpi a
								// grid dot has a radius of 2 px.
								float cellDot = dpi / 160.0f;

								// grid dots over the whole panel
								for (int widthStep = 0; widthStep <= cellWidthTable[currentPanel]; widthStep++) {
									float y = gridOriginY * gridScale;
									for (int heightStep = 0; heightStep <= cellHeightTable[currentPanel]; heightStep++) {
										canvas.drawCircle(x, y, cellDot, gridDotPaint);

										y += (float) cellSize;
									}

									x += (float) cellSize;
								}

								// outline of the item picked up from the panel
								if (menuCategory == 0 && activity.menuSelection >= 0) {
									int typeBlockSelected = selectedBlock;
									if (!panelTouched && typeBlockSelected >= 0) {
										float x0 = gridOriginX * gridScale + blockColumns[typeBlockSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + blockRows[typeBlockSelected][currentPanel] * cellSize;
										int lType = blockTypes[typeBlockSelected][currentPanel];
										float w = blockWidths[lType] * cellSize;
										float h = blockHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 1 && activity.buttonSelection >= 0) {
									int typeButtonSelected = selectedButton;
									if (!panelTouched && typeButtonSelected >= 0) {
										float x0 = gridOriginX * gridScale + buttonColumns[typeButtonSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + buttonRows[typeButtonSelected][currentPanel] * cellSize;
										int lType = buttonTypes[typeButtonSelected][currentPanel];
										// Stored button types are 1-based, while the size tables
										// are 0-based. The menu draws type pos+1 for the same
										// reason.
										int lIndex = lType - 1;
										float w = buttonWidths[lIndex] * cellSize;
										float h = buttonHeights[lIndex] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 2 && activity.lastMenuItem >= 0) {
									int typeRectSelected = selectedSwitch;
									if (!panelTouched && typeRectSelected >= 0) {
										float x0 = gridOriginX * gridScale + switchColumns[typeRectSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + switchRows[typeRectSelected][currentPanel] * cellSize;
										int lType = switchTypes[typeRectSelected][currentPanel];
										float w = rectWidths[lType] * cellSize;
										float h = rectHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 3 && activity.dataLimit >= 0) {
									int typeRadioSelected = selectedIndicator;
									if (!panelTouched && typeRadioSelected >= 0) {
										float x0 = gridOriginX * gridScale + indicatorColumns[typeRadioSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + indicatorRows[typeRadioSelected][currentPanel] * cellSize;
										int lType = indicatorTypes[typeRadioSelected][currentPanel];
										float w = radioWidths[lType] * cellSize;
										float h = radioHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 4 && activity.imageSelection >= 0) {
									int typeImageSelected = selectedImage;
									if (!panelTouched && typeImageSelected >= 0) {
										float x0 = gridOriginX * gridScale + imageXTable[typeImageSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + imageYTable[typeImageSelected][currentPanel] * cellSize;
										int lType = imageSizeIndex[typeImageSelected][currentPanel];
										float w = imageWidths[lType] * cellSize;
										float h = imageHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 5 && activity.symbolSelection >= 0) {
									int typeSymbolSelected = selectedSymbol;
									if (!panelTouched && typeSymbolSelected >= 0) {
										float x0 = gridOriginX * gridScale + symbolXTable[typeSymbolSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + symbolYTable[typeSymbolSelected][currentPanel] * cellSize;
										int lType = pinNumbers[typeSymbolSelected][currentPanel];
										float w = symbolWidths[lType] * cellSize;
										float h = symbolHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 6 && activity.labelSelection >= 0) {
									int typeLabelSelected = selectedLabel;
									if (!panelTouched && typeLabelSelected >= 0) {
										float x0 = gridOriginX * gridScale + pathXTable[typeLabelSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + pathYTable[typeLabelSelected][currentPanel] * cellSize;
										int lType = pathSizeIndex[typeLabelSelected][currentPanel];
										float w = pathWidths[lType] * cellSize;
										float h = pathHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 7 && infoLabelSelection >= 0) {
									int typeInformationLabelSelected = pendingGraphIndex;
									if (!panelTouched && typeInformationLabelSelected >= 0) {
										float x0 = gridOriginX * gridScale + stateXTable[typeInformationLabelSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + stateYTable[typeInformationLabelSelected][currentPanel] * cellSize;
										int lType = stateSizeIndex[typeInformationLabelSelected][currentPanel];
										float w = stateWidths[lType] * cellSize;
										float h = stateHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}
								if (menuCategory == 8 && activity.extraSelection >= 0) {
									int typeExtraSelected = activeRow;
									if (!panelTouched && typeExtraSelected >= 0) {
										float x0 = gridOriginX * gridScale + extraXTable[typeExtraSelected][currentPanel] * cellSize;
										float y0 = gridOriginY * gridScale + extraYTable[typeExtraSelected][currentPanel] * cellSize;
										int lType = extraSizeIndex[typeExtraSelected][currentPanel];
										float w = extraWidths[lType] * cellSize;
										float h = extraHeights[lType] * cellSize;
										canvas.drawRect(x0, y0, x0 + w, y0 + h, selectionPaint);
									}
								}

								// items already placed on the panel
								if (blockCountTable[currentPanel] > 0) {
									// Blocks are drawn by index. drawBlock reads the position for
									// that index itself.
									for (int pos = 0; pos < blockCountTable[currentPanel]; pos++) {
										ArduinoSketchWriter.drawBlock(pos);
									}
								}

								if (buttonCounts[currentPanel] > 0) {
									for (int pos = 0; pos < buttonCounts[currentPanel]; pos++) {
										int indexRow = buttonColumns[pos][currentPanel];
										int indexColumn = buttonRows[pos][currentPanel];
										// Items whose cell lies beyond the panel's current width
										// or height are skipped, so only items inside the grid are
										// drawn.
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											float lX = gridOriginX * gridScale + indexRow * cellSize;
											float top = gridOriginY * gridScale + indexColumn * cellSize;
											int position = buttonTypes[pos][currentPanel];

											// Scale first, then translate, so the icon is scaled
											// about its own corner and then placed at the cell.
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(scaledIconScale, scaledIconScale);
											matrix.postTranslate(lX, top);
											ArduinoSketchWriter.drawButton(position, matrix, null);
										}
									}
								}

								if (altCounts[currentPanel] > 0) {
									for (int pos = 0; pos < altCounts[currentPanel]; pos++) {
										int indexRow = switchColumns[pos][currentPanel];
										int indexColumn = switchRows[pos][currentPanel];
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											float lX = gridOriginX * gridScale + indexRow * cellSize;
											float top = gridOriginY * gridScale + indexColumn * cellSize;
											int position = switchTypes[pos][currentPanel];
											// ON or OFF?
											boolean switchState = switchStates[pos][currentPanel];

											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(scaledIconScale, scaledIconScale);
											matrix.postTranslate(lX, top);
											ArduinoSketchWriter.drawSwitch(position, matrix, null, switchState);
										}
									}
								}

								if (indicatorCounts[currentPanel] > 0) {
									for (int pos = 0; pos < indicatorCounts[currentPanel]; pos++) {
										int indexRow = indicatorColumns[pos][currentPanel];
										int indexColumn = indicatorRows[pos][currentPanel];
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											ArduinoSketchWriter.drawIndicator(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, indicatorTypes[pos][currentPanel], indicatorSelected[pos][currentPanel], indicatorValues[pos][currentPanel], indicatorMins[pos][currentPanel], indicatorMaxes[pos][currentPanel], false);
										}
									}
								}

								if (imageCountTable[currentPanel] > 0) {
									for (int pos = 0; pos < imageCountTable[currentPanel]; pos++) {
										int indexRow = imageXTable[pos][currentPanel];
										int indexColumn = imageYTable[pos][currentPanel];
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											ArduinoSketchWriter.drawImage(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, imageSizeIndex[pos][currentPanel], pos, false, false);
										}
									}
								}

								if (channelCounts[currentPanel] > 0) {
									for (int pos = 0; pos < channelCounts[currentPanel]; pos++) {
										int indexRow = symbolXTable[pos][currentPanel];
										int indexColumn = symbolYTable[pos][currentPanel];
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											ArduinoSketchWriter.drawSymbol(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, pinNumbers[pos][currentPanel], false, false);
										}
									}
								}

								if (groupCounts[currentPanel] > 0) {
									for (int pos = 0; pos < groupCounts[currentPanel]; pos++) {
										int indexRow = pathXTable[pos][currentPanel];
										int indexColumn = pathYTable[pos][currentPanel];
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											ArduinoSketchWriter.drawLabel(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, pathSizeIndex[pos][currentPanel], pos, false, false);
										}
									}
								}

								if (stateCounts[currentPanel] > 0) {
									for (int pos = 0; pos < stateCounts[currentPanel]; pos++) {
										int indexRow = stateXTable[pos][currentPanel];
										int indexColumn = stateYTable[pos][currentPanel];
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											ArduinoSketchWriter.drawInfoLabel(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, stateSizeIndex[pos][currentPanel], pos, false, false);
										}
									}
								}

								if (activeCounts[currentPanel] > 0) {
									for (int pos = 0; pos < activeCounts[currentPanel]; pos++) {
										int indexRow = extraXTable[pos][currentPanel];
										int indexColumn = extraYTable[pos][currentPanel];
										if (indexRow < cellWidthTable[currentPanel] && indexColumn < cellHeightTable[currentPanel]) {
											ArduinoSketchWriter.drawExtra(gridOriginX * gridScale + indexRow * cellSize, gridOriginY * gridScale + indexColumn * cellSize, extraSizeIndex[pos][currentPanel], pos, false, false);
										}
									}
								}

								// mask everything outside the panel grid
								float lBorder = (float) Math.ceil(dpi / 160.0f);
								float x0 = gridOriginX * gridScale - lBorder;
								float x1 = gridOriginX * gridScale + cellSize * cellWidthTable[currentPanel] + lBorder;
								float y0 = gridOriginY * gridScale - lBorder;
								float y1 = lBorder + (gridOriginY * gridScale + cellSize * cellHeightTable[currentPanel]);

								// Four rectangles cover everything around the grid up to
								// editorBottom. They hide any item drawn past the panel's edges
								// and must follow all panel item drawing.
								canvas.drawRect(0.f, 0.f, x0, editorBottom, maskPaint);
								canvas.drawRect(x1, 0.f, screenWidth, editorBottom, maskPaint);
								canvas.drawRect(0.f, 0.f, screenWidth, y0, maskPaint);
								canvas.drawRect(0.f, y1, screenWidth, editorBottom, maskPaint);

								// The menu background is drawn after the mask so the menu sits
								// over the editor area.
								canvas.drawRect(0.f, menuTop, 0.f + menuWidth, menuTop + menuHeight, menuBackgroundPaint);

								ArduinoSketchWriter.drawMenuTabs();

								// items of the selected menu category
								int lCategory = menuCategory;
								if (lCategory == 0) {

									for (int pos = 0; pos < 10; pos++) {
										// Menu items are placed on a cell grid from per-item table
										// positions and shifted by the horizontal menu scroll.
										float lSymbolTableItemX = 0.f - menuScrollX + activity.menuIcons[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.menuFlags[pos] * cellScale;

										if (pos == 0) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(blockMenuBitmap1, matrix, highlightPaint);
											} else
												canvas.drawBitmap(blockMenuBitmap1, matrix, null);

										}
										if (pos == 1) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(blockMenuBitmap2, matrix, highlightPaint);
											} else
												canvas.drawBitmap(blockMenuBitmap2, matrix, null);
										}
										if (pos == 2) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(blockMenuBitmap3, matrix, highlightPaint);
											} else
												canvas.drawBitmap(blockMenuBitmap3, matrix, null);
										}
										if (pos == 3) {
											Matrix matrix = ViewUtils.identityMatrix();
											matrix.postScale(menuScale, menuScale);
											matrix.postTranslate(lSymbolTableItemX, lSymbolTableItemY);
											if ((pos == activity.menuSelection) && panelTouched) {
												canvas.drawBitmap(blockMenuBitmap4, matrix, highlightPaint);
											} else
												canvas.drawBitmap(blockMenuBitmap4, matrix, null);
										}
										// Block types from 4 upward have no bitmap. They are drawn
										// as rectangles inset by 0.1 cell on every side, and their
										// size comes from blockWidths and blockHeights.
										if (pos >= 4) {
											// 0.1 cell is left as a border
											float lCoordX1 = cellScale * 0.1f + lSymbolTableItemX;
											float lCoordY1 = cellScale * 0.1f + lSymbolTableItemY;
											float lCoordX2 = (blockWidths[pos] - 0.1f) * cellScale + lSymbolTableItemX;
											float lCoordY2 = lSymbolTableItemY + (blockHeights[pos] - 0.1f) * cellScale;

											// The highlight applies only while the chosen menu
											// item is being dragged over the panel.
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
									for (int pos = 0; pos < 4; pos++) {
										float lSymbolTableItemX = 0.f - menuScrollX + activity.menuTypes[pos] * cellScale;
										float lSymbolTableItemY = menuTop + menuOffsetY + activity.menuSubtypes[pos] * cellScale;

										Matrix matrix = ViewUtils.identityMatrix();
										if (pos == 2) {
											matrix.postScale(0.667f * menuScale, menuScale * 0.667f);
											// Switch 2 is drawn at 2/3 scale. Shifting it right by
											// cellScale/6 centres it, since (1 - 2/3)/2 = 1/6 of a
											// cell.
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
										// Menu indicators are drawn with a sample value of 25 on a
										// 0 to 100 range.
										ArduinoSketchWriter.drawIndicator(0.f - menuScrollX + activity.indicatorMenuX[pos] * cellScale, menuTop + menuOffsetY + activity.indicatorMenuY[pos] * cellScale, pos, (pos == activity.dataLimit) && panelTouched, 25, 0, 100, true);
									}

								} else if (lCategory == 4) {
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

								// Categories 0 to 8 get a menu button with a 16 dp shadow fading
								// leftward. Higher categories get a full-width bar.
								if (menuCategory <= 8) {
									canvas.drawRect(menuButtonX, menuButtonY, menuButtonX + menuButtonWidth, menuButtonY + menuButtonHeight, menuButtonPaint);
									// shadow left of the menu button
									int lShadowWidth = (int) (dpi / 160.0f * 16.0f);
									for (int pass = 0; pass < lShadowWidth; pass++) {
										float lPass = pass;
										// Alpha falls linearly from 255 at the button edge. For
										// example, at line 16 of 32 it is 128.
										menuShadowPaint.setAlpha(255 - (int) (lPass / lShadowWidth * 255.0f));
										canvas.drawLine(menuButtonX - lPass - 1.f, menuShadowTop, menuButtonX - lPass - 1.f, screenHeight, menuShadowPaint);
									}

								}

								else {
									canvas.drawRect(0.f, menuButtonY, screenWidth, menuButtonY + menuButtonHeight, menuButtonPaint);
								}

								canvas.drawLine(0.f, editorBottom, screenWidth, editorBottom, borderShadowPaint);
								canvas.drawLine(editorDividerX, 0.f, editorDividerX, editorBottom, borderShadowPaint);
								int lTab = menuCategory;
								// Tabs 9, 10, 12 and 13 have no divider at the menu button.
								if ((lTab != 13) && (lTab != 12) && (lTab != 9) && (lTab != 10))
									canvas.drawLine(menuButtonX, menuButtonY, menuButtonX, menuButtonY + menuButtonHeight, borderShadowPaint);
								canvas.drawLine(headerX, 0.f + headerHeight, screenWidth, 0.f + headerHeight, borderShadowPaint);

								canvas.drawLine(0.f, editorBottom, screenWidth, editorBottom, borderPaint);
								canvas.drawLine(editorDividerX, 0.f, editorDividerX, editorBottom, borderPaint);

								int lTab2 = menuCategory;
								if ((lTab2 != 13) && (lTab2 != 12) && (lTab2 != 9) && (lTab2 != 10))
									canvas.drawLine(menuButtonX, menuButtonY, menuButtonX, menuButtonY + menuButtonHeight, borderPaint);

								canvas.drawLine(headerX, 0.f + headerHeight, screenWidth, 0.f + headerHeight, borderPaint);

								// panel switcher in the header
								String lString = "   Panel " + String.valueOf(currentPanel + 1) + "   ";
								float lStringOffset = headerTextPaint.measureText(lString);
								float lStringOffset2 = headerTextPaint.measureText("\u25C0");
								// Centres the left arrow, label and right arrow together in the
								// header. Two arrow widths are subtracted because both arrows have
								// the same glyph width.
								float lValue = (headerWidth - lStringOffset - lStringOffset2 - lStringOffset2) * 0.5f + headerX;
								// The pressed arrow look lasts 150 ms and is cleared here. The
								// right arrow uses 250 ms, timed from lastAckTime.
								if (prevPanelPressed) {
									if (System.currentTimeMillis() - activity.prevPanelPressTime > 150L)
										prevPanelPressed = false;
									canvas.drawText("\u25C0", lValue, headerHeight * 0.7f + 0.f, arrowPressedPaint);
								} else
									canvas.drawText("\u25C0", lValue, headerHeight * 0.7f + 0.f, arrowPaint);
								lValue += lStringOffset2;
								canvas.drawText(lString, lValue, headerHeight * 0.7f + 0.f, headerTextPaint);

								if (nextPanelPressed) {
									if (System.currentTimeMillis() - activity.lastAckTime > 250L)
										nextPanelPressed = false;
									canvas.drawText("\u25B6", lValue + lStringOffset, headerHeight * 0.7f + 0.f, arrowPressedPaint);
								} else
									canvas.drawText("\u25B6", lValue + lStringOffset, headerHeight * 0.7f + 0.f, arrowPaint);

								// The preview is drawn before the drag preview, so the dragged
								// item appears on top.
								drawPreview();

								// placement preview under the finger: red when the cells are taken or outside the panel
								if ((menuCategory == 0) && panelTouched && (activity.menuSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										// floor instead of an int cast, so a position just left of
										// or above the grid maps to cell -1 and not 0. For
										// example, -0.5 cells becomes -1.
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											// The selection indexes the size tables directly, and
											// the block type equals the menu index.
											int width = blockWidths[activity.menuSelection];
											int height = blockHeights[activity.menuSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													// Any occupied cell under the footprint turns the
													// preview red.
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											// A footprint extending past the right or bottom edge
											// is also shown as blocked.
											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = blockWidths[activity.menuSelection] * cellSize;
											float h = blockHeights[activity.menuSelection] * cellSize;
											// The item itself is drawn only over free cells. A
											// blocked placement shows just the red rectangle.
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawBlockPreview(lX, lY, w, h, activity.menuSelection);
											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												// Outside the grid the red rectangle is still drawn
												// while the cell is within 20 cells above or left of
												// it. Beyond that, nothing is drawn.
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = blockWidths[activity.menuSelection] * cellSize;
													float h = blockHeights[activity.menuSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

								if ((menuCategory == 1) && panelTouched && (activity.buttonSelection >= 0)) {
									float lCursorX = activity.cursorX;
									if (lCursorX >= 0.f) {
										int lSquareX = (int) Math.floor((lCursorX - activity.grabOffsetX - gridOriginX * gridScale) / cellSize);
										int lSquareY = (int) Math.floor((activity.cursorY - activity.grabOffsetY - gridOriginY * gridScale) / cellSize);
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = buttonWidths[activity.buttonSelection];
											int height = buttonHeights[activity.buttonSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = buttonWidths[activity.buttonSelection] * cellSize;
											float h = buttonHeights[activity.buttonSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												// Button types are 1-based, so the menu index is
												// shifted by one.
												int lButtonType = activity.buttonSelection + 1;

												Matrix matrix = ViewUtils.identityMatrix();
												matrix.postScale(scaledIconScale, scaledIconScale);
												matrix.postTranslate(lX, lY);
												ArduinoSketchWriter.drawButton(lButtonType, matrix, null);

											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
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
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = rectWidths[activity.lastMenuItem];
											int height = rectHeights[activity.lastMenuItem];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = rectWidths[activity.lastMenuItem] * cellSize;
											float h = rectHeights[activity.lastMenuItem] * cellSize;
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
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = rectWidths[activity.lastMenuItem] * cellSize;
													float h = rectHeights[activity.lastMenuItem] * cellSize;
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
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = radioWidths[activity.dataLimit];
											int height = radioHeights[activity.dataLimit];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = radioWidths[activity.dataLimit] * cellSize;
											float h = radioHeights[activity.dataLimit] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);

											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												// Placed indicators preview with the default value
												// and range.
												ArduinoSketchWriter.drawIndicator(lX, lY, activity.dataLimit, false, defaultIndicatorValue, defaultIndicatorMin, defaultIndicatorMax, false);
											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = radioWidths[activity.dataLimit] * cellSize;
													float h = radioHeights[activity.dataLimit] * cellSize;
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
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = imageWidths[activity.imageSelection];
											int height = imageHeights[activity.imageSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = imageWidths[activity.imageSelection] * cellSize;
											float h = imageHeights[activity.imageSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawImage(lX, lY, activity.imageSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = imageWidths[activity.imageSelection] * cellSize;
													float h = imageHeights[activity.imageSelection] * cellSize;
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
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = symbolWidths[activity.symbolSelection];
											int height = symbolHeights[activity.symbolSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = symbolWidths[activity.symbolSelection] * cellSize;
											float h = symbolHeights[activity.symbolSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawSymbol(lX, lY, activity.symbolSelection, false, false);
											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = symbolWidths[activity.symbolSelection] * cellSize;
													float h = symbolHeights[activity.symbolSelection] * cellSize;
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
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = pathWidths[activity.labelSelection];
											int height = pathHeights[activity.labelSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = pathWidths[activity.labelSelection] * cellSize;
											float h = pathHeights[activity.labelSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawLabel(lX, lY, activity.labelSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = pathWidths[activity.labelSelection] * cellSize;
													float h = pathHeights[activity.labelSelection] * cellSize;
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
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = stateWidths[infoLabelSelection];
											int height = stateHeights[infoLabelSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = stateWidths[infoLabelSelection] * cellSize;
											float h = stateHeights[infoLabelSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawInfoLabel(lX, lY, infoLabelSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = stateWidths[infoLabelSelection] * cellSize;
													float h = stateHeights[infoLabelSelection] * cellSize;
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
										if (lSquareX >= 0 && (lSquareY >= 0) && (lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {

											float lX = gridOriginX * gridScale + cellSize * lSquareX;
											float lY = gridOriginY * gridScale + cellSize * lSquareY;
											int width = extraWidths[activity.extraSelection];
											int height = extraHeights[activity.extraSelection];
											boolean drawRect = false;
											for (int l = 0; l < width; l++) {
												for (int j = 0; j < height; j++) {
													if (cellOccupancy[lSquareX + l][lSquareY + j][currentPanel] > 0) {
														drawRect = true;
													}
												}
											}

											if (lSquareX + width > cellWidthTable[currentPanel] || (lSquareY + height > cellHeightTable[currentPanel])) {
												drawRect = true;
											}

											float w = extraWidths[activity.extraSelection] * cellSize;
											float h = extraHeights[activity.extraSelection] * cellSize;
											if (drawRect) {
												canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
											} else {
												canvas.drawRect(lX, lY, lX + w, lY + h, freePaint);
												ArduinoSketchWriter.drawExtra(lX, lY, activity.extraSelection, -1, false, false);
											}
										}

										else {
											if ((lSquareX < cellWidthTable[currentPanel]) && (lSquareY < cellHeightTable[currentPanel])) {
												if (lSquareX > -20 && lSquareY > -20) {
													float lX = gridOriginX * gridScale + lSquareX * cellSize;
													float lY = gridOriginY * gridScale + lSquareY * cellSize;
													float w = extraWidths[activity.extraSelection] * cellSize;
													float h = extraHeights[activity.extraSelection] * cellSize;
													canvas.drawRect(lX, lY, lX + w, lY + h, blockedPaint);
												}
											}
										}
									}
								}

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
									// The fade to white before calibration reaches alpha 162 at
									// 260 ms. At that point, calibration state is reset and the
									// calibration screen starts with its own fade-in.
									int lAlpha = (int) ((activity.lastTapTime - activity.calibrationFadeStart) * 250L / 400L);
									if (lAlpha < 0)
										lAlpha = 0;
									if (lAlpha > 255)
										lAlpha = 255;
									fadePaint.setAlpha(lAlpha);
									canvas.drawRect(0.f, 0.f, screenWidth, screenHeight, fadePaint);
									if (activity.lastTapTime - activity.calibrationFadeStart > 260.0f) {
										activity.calibrationFadeActive = false;
										activity.hasShadow = false;
										activity.hasBorders = false;
										// landscapeMode is cleared so that no "Calibration
										// Complete" message carries over into the new calibration.
										activity.landscapeMode = false;
										activity.sendPending = true;
										activity.lastSendTime = System.currentTimeMillis();
									}

								}

								// fade back in after leaving calibration
								if (activity.exitFadeActive) {
									// The fade back in after calibration runs from 255 down over
									// bounceDuration.
									int lAlpha = (int) (255L - (activity.lastTapTime - activity.idleSince) * 250L / activity.bounceDuration);
									if (lAlpha < 0)
										lAlpha = 0;
									if (lAlpha > 255)
										lAlpha = 255;
									fadePaint.setAlpha(lAlpha);
									canvas.drawRect(0.f, 0.f, screenWidth, screenHeight, fadePaint);
									if (activity.lastTapTime - activity.idleSince > activity.bounceDuration)
										activity.exitFadeActive = false;

								}
								activity.dragging2 = false;
							}

							// This message and the "Cleared" one are drawn on screen 1 in any
							// sub-state, so they overlay both calibration and the editor.
							if (activity.landscapeMode) {
								// The "Calibration Complete" message fades over 2200 ms after step
								// 2. For example, at 1100 ms alpha is 255 - 125 = 130.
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

								if ((activity.lastTapTime - activity.startedAt) > 2200L) {
									activity.landscapeMode = false;
								}
							}

							if (activity.clearedMessageShown) {
								// The "Cleared" message uses the same 2200 ms fade, timed from
								// lastFrameTime.
								int r = (int) (255L - (activity.lastTapTime - activity.lastFrameTime) * 250L / 2200L);
								if (r < 0)
									r = 0;
								int lAlpha = r > 255 ? 255 : r;
								messagePaint.setAlpha(lAlpha);

								float lTemp = messagePaint.measureText("Calibration") * 0.5f;
								canvas.drawText("Calibration", screenWidth * 0.5f - lTemp, screenHeight * 0.46f, messagePaint);

								lTemp = messagePaint.measureText("Cleared") * 0.5f;
								canvas.drawText("Cleared", screenWidth * 0.5f - lTemp, screenHeight * 0.59f, messagePaint);

								if ((activity.lastTapTime - activity.lastFrameTime) > 2200L) {
									activity.clearedMessageShown = false;
								}
							}
						} else if (lScreen == 2) {
							ArduinoSketchWriter.drawCodeScreen();

						} else if (lScreen == 3) {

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
							if (lMode2 == 0 || lMode2 == 1) {

								// scan button
								if (activity.showTerminal) {
									// The pressed scan button look lasts 150 ms.
									if ((System.currentTimeMillis() - activity.scanPressTime) > 150L) {
										activity.showTerminal = false;
									}

									canvas.drawBitmap(scanButtonBitmap, scanButtonX, scanButtonY, pressedPaint);
								} else if (lMode2 == 0) {

									// In Bluetooth mode, scan is disabled while connecting, while
									// Bluetooth is off, or while the adapter is already
									// discovering.
									if (connectionStarted || (!bluetoothEnabled2) || (!activity.isBluetoothOn) || bluetoothAdapter.isDiscovering())
										canvas.drawBitmap(scanButtonBitmap, scanButtonX, scanButtonY, disabledPaint);
									else
										canvas.drawBitmap(scanButtonBitmap, scanButtonX, scanButtonY, null);
								}

								else {
									if (connectionStarted || (!bluetoothEnabled2) || (!activity.isBluetoothOn) || activity.discovering)
										canvas.drawBitmap(scanButtonBitmap, scanButtonX, scanButtonY, disabledPaint);
									else
										canvas.drawBitmap(scanButtonBitmap, scanButtonX, scanButtonY, null);
								}

								// The adapter is queried only in Bluetooth mode. Network mode uses
								// activity.discovering.
								boolean discovering = false;
								if (connectionMode == 0) {
									discovering = bluetoothAdapter.isDiscovering();
								}
								// scanning animation
								if (((connectionMode == 1) && activity.discovering) || (discovering)) {
									double proportion = scanRadius * 2.5f;

									// Side-to-side sway of the dots. The period is 1440 ms, at
									// 0.25 degrees per ms, with an amplitude of 2.5 times
									// scanRadius.
									float aniPosX = (float) (Math.cos(System.currentTimeMillis() % 1440L * 0.25f / 180.f * Math.PI) * proportion);
									// draw 3 dots
									int angle0 = (int) (System.currentTimeMillis() % 360L);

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

								if (connectionStarted) {

									// animate the connect button while connecting
									float x = connectButtonWidth * 0.5f + connectButtonX;
									float y = connectButtonHeight * 0.5f + connectButtonY;
									double proportion = scanRadius * 2.5f;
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
								canvas.drawText("Discovered Devices:", layoutMargin, topOffset, discoveredTitlePaint);

								if (connectionMode == 0) {
									listTitlePaint.measureText("Paired Devices:");
									canvas.drawText("Paired Devices:", screenWidth * 0.5f + layoutMargin, secondTopOffset, pairedTitlePaint);

									// forget button
									if (activity.echo) {
										if ((System.currentTimeMillis() - activity.forgetPressTime) > 150L) {
											activity.echo = false;
										}
										canvas.drawBitmap(forgetButtonBitmap, forgetButtonX, forgetButtonY, pressedPaint);
									} else {
										if (bluetoothEnabled2 && activity.isBluetoothOn && (activity.selectedDevice >= 0) && (!bondingInProgress))
											canvas.drawBitmap(forgetButtonBitmap, forgetButtonX, forgetButtonY, null);
										else
											canvas.drawBitmap(forgetButtonBitmap, forgetButtonX, forgetButtonY, disabledPaint);
									}

								}

								// The bonding flag clears itself after 7000 ms, so a bond that
								// never reports back does not keep the forget button disabled.
								if (bondingInProgress && (System.currentTimeMillis() - activity.bondStartTime) > 7000L) {
									bondingInProgress = false;
								}

								// connect button
								if (activity.localEcho) {

									if ((System.currentTimeMillis() - activity.connectPressTime) > 150L) {
										activity.localEcho = false;
									}
									canvas.drawBitmap(connectIconBitmap, connectButtonX, connectButtonY, pressedPaint);
								} else if (connectionMode == 0) {
									// In Bluetooth mode connect needs connectIndex. In other modes
									// it needs selectedDevice.
									if (bluetoothEnabled2 && activity.isBluetoothOn && (activity.connectIndex >= 0) && (!connectionStarted))
										canvas.drawBitmap(connectIconBitmap, connectButtonX, connectButtonY, null);
									else
										canvas.drawBitmap(connectIconBitmap, connectButtonX, connectButtonY, disabledPaint);
								}

								else {
									if (bluetoothEnabled2 && activity.isBluetoothOn && (activity.selectedDevice >= 0) && (!connectionStarted))
										canvas.drawBitmap(connectIconBitmap, connectButtonX, connectButtonY, null);

									else
										canvas.drawBitmap(connectIconBitmap, connectButtonX, connectButtonY, disabledPaint);
								}

								if (connected) {
									if (activity.dialogShown) {
										canvas.drawBitmap(activity.disconnectBitmap, disconnectButtonX, disconnectButtonY, pressedPaint);
									} else
										canvas.drawBitmap(activity.disconnectBitmap, disconnectButtonX, disconnectButtonY, null);

								}

							}
						} else if (lScreen == 4) {

							drawLibraryHeader();

						} else if (lScreen != 5) {
							// Screen 5 draws nothing here. Screens 8 and 10 share the info screen,
							// and screen 9 draws only in mode 2.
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

						// Stamps this frame's time as the base for the next frame's dt. This only
						// happens when a loaded frame was actually drawn, so a skipped frame makes
						// the next dt span both frames.
						activity.startTime = activity.lastTapTime;
						// Releases the lock taken for this frame and shows the frame.
						holder.unlockCanvasAndPost(canvas);
					}

				}
			}

		}

	}

}
