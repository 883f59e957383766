/*
 * Keeps a colour editor in step with a seek bar: each change of the bar writes one channel value,
 * clamped to 0 to 255, into the static arrays stateIntE, stateIntF and stateIntG held by
 * BlueToothMainActivity, then repaints a label and a preview view with the colour that slot now
 * holds. The row written is read from the static pendingGraphIndex at the moment of each callback,
 * so whatever sets that index must do so before the bar moves. The listener's fixed mode, given at
 * construction, picks the array and the column, and the three arrays supply the red, green and
 * blue arguments of Color.rgb in that order.
 */
package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.pendingGraphIndex;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.stateIntE;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.stateIntF;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.stateIntG;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One instance serves one seek bar and one channel. Several instances with different modes share
 * the same static arrays, so a value stored through one shows up in the next repaint by any other
 * listener editing the same slot.
 */
public final class RgbSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * The parameters map as tv to label, prw to preview, sb to seekBar and csm to mode. Nothing is
	 * checked here, so a null view only fails later, when onProgressChanged touches it.
	 */
	public RgbSeekBarListener( final TextView tv, final TextView prw, final SeekBar sb, final int csm )
	{
		mode = csm;
		label = tv;
		preview = prw;
		seekBar = sb;
	}
	
	/**
	 * All work happens here. fromUser is ignored, so setProgress calls made in code store and
	 * repaint exactly as a drag does. The parameter named seekBar shadows the field, which is why
	 * the cases write to this.seekBar: that is the bar named at construction, and it need not be
	 * the bar that fired. For modes 0 to 28 the choice follows a pattern: mode % 3 picks the array
	 * (0 for F, 1 for G, 2 for E) and ((mode + 4) / 3) % 8 picks the column. For example, mode 8
	 * gives E and column 4, and mode 21 gives F and column 0.
	 */
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		// Each mode edits one channel (red, green or blue) of one colour slot.
		switch( mode )
		{
			// Mode 0 writes the green argument (stateIntF) of column 1, and mode 24 below writes
			// the same cell, so either listener changes the same colour.
			case 0:
				// The clamp keeps each component in the 0 to 255 range Color.rgb takes: a progress
				// of 300 becomes 255 and -5 becomes 0. The clamped value is the one that gets
				// stored and pushed back to the bar.
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				// Row pendingGraphIndex must exist in each array and have at least two columns
				// here, and the modes that reach column 7 need eight. Otherwise an
				// ArrayIndexOutOfBoundsException escapes the callback.
				stateIntF[pendingGraphIndex][1] = progress;
				// The colour is rebuilt from all three arrays for the same row and column, so the
				// two untouched channels keep whatever values other listeners or code stored
				// there. With E=255, F=128 and G=0, the label shows Color.rgb(255, 128, 0).
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				// Pushes the clamped value back to the bar given at construction. When that is the
				// bar that fired and no clamping took place, the value equals its current
				// progress.
				this.seekBar.setProgress( progress );
				break;

			// Mode 1 writes the blue argument (stateIntG) of column 1, the same cell as mode 25.
			case 1:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][1] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				this.seekBar.setProgress( progress );
				break;

			// Mode 2 is the first to write a red argument, here of column 2. From here through
			// mode 19, each run of three modes covers red, green and blue of one column, ending at
			// column 7.
			case 2:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][2] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				this.seekBar.setProgress( progress );
				break;

			case 3:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][2] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				this.seekBar.setProgress( progress );
				break;

			case 4:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][2] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				this.seekBar.setProgress( progress );
				break;

			case 5:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][3] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				this.seekBar.setProgress( progress );
				break;

			case 6:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][3] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				this.seekBar.setProgress( progress );
				break;

			case 7:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][3] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				this.seekBar.setProgress( progress );
				break;

			case 8:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][4] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][4], stateIntF[pendingGraphIndex][4], stateIntG[pendingGraphIndex][4] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][4], stateIntF[pendingGraphIndex][4], stateIntG[pendingGraphIndex][4] ) );
				this.seekBar.setProgress( progress );
				break;

			case 9:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][4] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][4], stateIntF[pendingGraphIndex][4], stateIntG[pendingGraphIndex][4] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][4], stateIntF[pendingGraphIndex][4], stateIntG[pendingGraphIndex][4] ) );
				this.seekBar.setProgress( progress );
				break;

			case 10:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][4] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][4], stateIntF[pendingGraphIndex][4], stateIntG[pendingGraphIndex][4] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][4], stateIntF[pendingGraphIndex][4], stateIntG[pendingGraphIndex][4] ) );
				this.seekBar.setProgress( progress );
				break;

			case 11:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][5] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][5], stateIntF[pendingGraphIndex][5], stateIntG[pendingGraphIndex][5] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][5], stateIntF[pendingGraphIndex][5], stateIntG[pendingGraphIndex][5] ) );
				this.seekBar.setProgress( progress );
				break;

			case 12:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][5] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][5], stateIntF[pendingGraphIndex][5], stateIntG[pendingGraphIndex][5] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][5], stateIntF[pendingGraphIndex][5], stateIntG[pendingGraphIndex][5] ) );
				this.seekBar.setProgress( progress );
				break;

			case 13:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][5] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][5], stateIntF[pendingGraphIndex][5], stateIntG[pendingGraphIndex][5] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][5], stateIntF[pendingGraphIndex][5], stateIntG[pendingGraphIndex][5] ) );
				this.seekBar.setProgress( progress );
				break;

			case 14:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][6] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][6], stateIntF[pendingGraphIndex][6], stateIntG[pendingGraphIndex][6] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][6], stateIntF[pendingGraphIndex][6], stateIntG[pendingGraphIndex][6] ) );
				this.seekBar.setProgress( progress );
				break;

			case 15:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][6] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][6], stateIntF[pendingGraphIndex][6], stateIntG[pendingGraphIndex][6] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][6], stateIntF[pendingGraphIndex][6], stateIntG[pendingGraphIndex][6] ) );
				this.seekBar.setProgress( progress );
				break;

			case 16:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][6] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][6], stateIntF[pendingGraphIndex][6], stateIntG[pendingGraphIndex][6] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][6], stateIntF[pendingGraphIndex][6], stateIntG[pendingGraphIndex][6] ) );
				this.seekBar.setProgress( progress );
				break;

			case 17:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][7] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][7], stateIntF[pendingGraphIndex][7], stateIntG[pendingGraphIndex][7] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][7], stateIntF[pendingGraphIndex][7], stateIntG[pendingGraphIndex][7] ) );
				this.seekBar.setProgress( progress );
				break;

			case 18:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][7] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][7], stateIntF[pendingGraphIndex][7], stateIntG[pendingGraphIndex][7] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][7], stateIntF[pendingGraphIndex][7], stateIntG[pendingGraphIndex][7] ) );
				this.seekBar.setProgress( progress );
				break;

			case 19:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][7] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][7], stateIntF[pendingGraphIndex][7], stateIntG[pendingGraphIndex][7] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][7], stateIntF[pendingGraphIndex][7], stateIntG[pendingGraphIndex][7] ) );
				this.seekBar.setProgress( progress );
				break;

			// Modes 20 to 22 wrap to column 0, writing the red, green and blue of that slot in
			// turn.
			case 20:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][0] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][0], stateIntF[pendingGraphIndex][0], stateIntG[pendingGraphIndex][0] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][0], stateIntF[pendingGraphIndex][0], stateIntG[pendingGraphIndex][0] ) );
				this.seekBar.setProgress( progress );
				break;

			case 21:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][0] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][0], stateIntF[pendingGraphIndex][0], stateIntG[pendingGraphIndex][0] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][0], stateIntF[pendingGraphIndex][0], stateIntG[pendingGraphIndex][0] ) );
				this.seekBar.setProgress( progress );
				break;

			case 22:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][0] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][0], stateIntF[pendingGraphIndex][0], stateIntG[pendingGraphIndex][0] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][0], stateIntF[pendingGraphIndex][0], stateIntG[pendingGraphIndex][0] ) );
				this.seekBar.setProgress( progress );
				break;

			// Modes 23 to 28 cover columns 1 and 2 again. They hit the same cells as modes 0 to 4,
			// plus the red of column 1, which only mode 23 writes.
			case 23:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][1] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				this.seekBar.setProgress( progress );
				break;

			case 24:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][1] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				this.seekBar.setProgress( progress );
				break;

			case 25:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][1] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][1], stateIntF[pendingGraphIndex][1], stateIntG[pendingGraphIndex][1] ) );
				this.seekBar.setProgress( progress );
				break;

			case 26:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][2] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				this.seekBar.setProgress( progress );
				break;

			case 27:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntF[pendingGraphIndex][2] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				this.seekBar.setProgress( progress );
				break;

			case 28:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntG[pendingGraphIndex][2] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][2], stateIntF[pendingGraphIndex][2], stateIntG[pendingGraphIndex][2] ) );
				this.seekBar.setProgress( progress );
				break;

			// Any mode outside 0 to 28, negative ones included, falls here and behaves exactly
			// like mode 5, writing the red argument of column 3.
			default:
				if( progress < (0) ) progress = 0;
				if( progress > (255) ) progress = 255;
				stateIntE[pendingGraphIndex][3] = progress;
				label.setTextColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				preview.setBackgroundColor( Color.rgb( stateIntE[pendingGraphIndex][3], stateIntF[pendingGraphIndex][3], stateIntG[pendingGraphIndex][3] ) );
				this.seekBar.setProgress( progress );
				break;
		}
	}
	
    /**
     * Required by SeekBar.OnSeekBarChangeListener. The start of a drag changes nothing, since
     * every value is stored as it arrives in onProgressChanged.
     */
    public void onStartTrackingTouch( SeekBar seekBar )
	{
	}
    
    /**
     * Likewise empty: releasing the bar stores nothing further, because the last onProgressChanged
     * call has already written the value.
     */
    public void onStopTrackingTouch( SeekBar seekBar )
    {
    }
	
	/**
	 * Fixed at construction, so one listener always edits the same array and column. Only
	 * pendingGraphIndex varies which row it lands in.
	 */
	public final int mode;
	/**
	 * Gets the mixed colour as its text colour, unlike preview, which gets it as its background.
	 */
	public final TextView label;
	public final TextView preview;
	/**
	 * The bar that receives the setProgress echo in each case, kept apart from the SeekBar
	 * argument the callback receives.
	 */
	public final SeekBar seekBar;
}
