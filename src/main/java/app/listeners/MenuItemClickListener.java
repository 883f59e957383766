/*
 * Handles item clicks from several lists and menus, branching on a mode fixed when the listener is
 * built. Modes 0, 1 and 3 record the clicked position in fields of BlueToothMainActivity, and mode
 * 3 also calls ConnectionHelper.applyListSelection. Mode 2 drives the main menu. Unless data is
 * pending, it clears every selection index, may play a click, and stores the position as
 * menuCategory. It then shows the terminal, a selected screen, or a two-pane code-generation
 * dialog, depending on the category. The owner must be the type each mode casts it to; a wrong
 * owner fails with a ClassCastException when an item is clicked.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;
import com.ralvalor.arduinobluetooth.ConnectionHelper;
import com.ralvalor.arduinobluetooth.R;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Chooses the branch in onItemClick: 0 to 3 as listed there, and any other value sends the
     * position to a SearchView owner.
     */
    public final int mode;
    /**
     * Typed only as KeyEvent.Callback so one field can hold either a BlueToothMainActivity or a
     * SearchView; each mode casts it to the type that mode needs.
     */
    public final KeyEvent.Callback owner;

    /**
     * The owner's runtime type is not checked here; a mismatch with the mode only shows up on the
     * first click.
     */
    public MenuItemClickListener(KeyEvent.Callback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View v, int position, long id) {
        int mode = this.mode;
        KeyEvent.Callback o = this.owner;
        // Each case returns on its own, so no case falls through into the next one.
        switch (mode) {
            case 0: { ((BlueToothMainActivity) o).selectedDevice = position; return; }
            case 1: { ((BlueToothMainActivity) o).connectIndex = position; return; }
            case 2: {
                // While data is pending, a menu click is dropped completely: no indices are reset,
                // no sound plays and menuCategory keeps its old value.
                if (BlueToothMainActivity.dataPending) {
                    return;
                }
                BlueToothMainActivity activity = ((BlueToothMainActivity) o);
                // Every selection and pending index, on the activity instance and on the static
                // fields, is set to -1 before the category changes, so no selection made under the
                // previous category carries into the new one.
                activity.buttonSelection = -1;
                activity.menuSelection = -1;
                activity.lastMenuItem = -1;
                activity.dataLimit = -1;
                activity.imageSelection = -1;
                activity.symbolSelection = -1;
                activity.labelSelection = -1;
                BlueToothMainActivity.infoLabelSelection = -1;
                activity.extraSelection = -1;
                BlueToothMainActivity.pendingIndex = -1;
                BlueToothMainActivity.selectedTextIndex = -1;
                BlueToothMainActivity.pendingSwitchIndexLevel = -1;
                BlueToothMainActivity.selectedSliderIndex = -1;
                BlueToothMainActivity.selectedPadIndex = -1;
                BlueToothMainActivity.selectedAccelerometerIndex = -1;
                BlueToothMainActivity.selectedIndicatorIndex = -1;
                BlueToothMainActivity.pendingGraphIndex = -1;
                BlueToothMainActivity.activeRow = -1;
                // A click plays only when a sound id is loaded (an id of 0 counts as none) and
                // sound effects are on; it uses clickVolume on both channels, priority 0, no loop
                // and normal rate 1.0.
                if (BlueToothMainActivity.scrollSoundId != 0) {
                    if (BlueToothMainActivity.soundEffectsEnabled) {
                        SoundPool sp = BlueToothMainActivity.soundPool;
                        int sound = BlueToothMainActivity.scrollSoundId;
                        float clickVolume = BlueToothMainActivity.clickVolume;
                        sp.play(sound, clickVolume, clickVolume, 0, 0, 1.0f);
                    }
                }
                // menuCategory must be set before the checks below, since they read it rather
                // than position.
                BlueToothMainActivity.panelTouched = false;
                BlueToothMainActivity.menuCategory = position;
                // Only categories 0 through 8 recompute the screen geometry; for example position
                // 5 recomputes it, while 11, 13 or 14 keep the geometry already computed.
                if (position <= 8) {
                    activity.computeScreenGeometry();
                }
                // Only one of the three category checks below can match, because menuCategory
                // holds a single value; any other category ends after the reset and the optional
                // geometry update.
                if (BlueToothMainActivity.menuCategory == 11) {
                    // Category 11 swaps the main layout for menuView and turns off the pad, graph
                    // and indicators before showing the stored terminal lines.
                    BlueToothMainActivity.rootLayout.removeView(activity.mainLayout);
                    activity.menuAttached = false;
                    activity.padEnabled = false;
                    activity.graphEnabled = false;
                    activity.indicatorsOn = false;
                    BlueToothMainActivity.fullScreenParams.leftMargin = 0;
                    BlueToothMainActivity.fullScreenParams.topMargin = BlueToothMainActivity.webTopMargin;
                    // screenWidth is a float and the cast truncates it, so a width of 1079.6
                    // becomes 1079 pixels.
                    BlueToothMainActivity.fullScreenParams.width = (int) BlueToothMainActivity.screenWidth;
                    BlueToothMainActivity.fullScreenParams.height = BlueToothMainActivity.webHeight;
                    BlueToothMainActivity.rootLayout
                            .addView(BlueToothMainActivity.menuView);
                    ScreenHelper.showTerminal(activity.terminalLines);
                    BlueToothMainActivity.refreshCountdown = 4;
                }
                if (BlueToothMainActivity.menuCategory == 13) {
                    ScreenHelper.showSelectedScreen();
                }
                // Category 14 builds the code-generation dialog: options on the left, the
                // generated code and its buttons on the right, and a thin divider between them.
                if (BlueToothMainActivity.menuCategory == 14) {
                    AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                    LinearLayout llMainContainer = new LinearLayout(activity);
                    llMainContainer.setOrientation(LinearLayout.HORIZONTAL);
                    llMainContainer.getLayoutParams();
                    new TextView(activity);

                    // Left hand side of the dialog box
                    LinearLayout llLeft = new LinearLayout(activity);
                    llLeft.setOrientation(LinearLayout.VERTICAL);
                    LayoutInflater layoutInflater = LayoutInflater.from(activity);
                    // Inflating with a null parent means layout_ attributes on the layout's root
                    // are ignored, which the SuppressLint annotation acknowledges.
                    @SuppressLint("InflateParams") View promptViewLHS = layoutInflater.inflate(R.layout.remote_code, null);
                    llLeft.addView(promptViewLHS);
                    RadioGroup rg = promptViewLHS.findViewById(R.id.radiogroup1);
                    RadioButton micro = promptViewLHS.findViewById(R.id.radioButton2);
                    RadioButton uno = promptViewLHS.findViewById(R.id.radioButton1);
                    final CheckBox limitPackets = promptViewLHS.findViewById(R.id.checkBoxLimit);
                    final EditText setLimit = promptViewLHS.findViewById(R.id.editText1);
                    final CheckBox delayPackets = promptViewLHS.findViewById(R.id.checkBoxDelay);
                    final EditText setDelay = promptViewLHS.findViewById(R.id.editText2);
                    final Spinner rifDelay = promptViewLHS.findViewById(R.id.spinner);
                    final CheckBox genBuildSystem = promptViewLHS.findViewById(R.id.checkBoxBuild);
                    final CheckBox copyArdComTemplate = promptViewLHS.findViewById(R.id.checkBoxComTemplate);

                    // Only outputMode 0 and 1 check a button; any other value leaves both
                    // unchecked, which disables the options below as if uno were chosen.
                    if (BlueToothMainActivity.outputMode == 0) {
                        uno.setChecked(true);
                    }
                    if (BlueToothMainActivity.outputMode == 1) {
                        micro.setChecked(true);
                    }
                    // The controls are filled from the saved static settings, so reopening the
                    // dialog shows the last choices; serialPort must be a valid index into the
                    // spinner's items.
                    limitPackets.setChecked(BlueToothMainActivity.limitEnabled);
                    setLimit.setText(String.valueOf(BlueToothMainActivity.packetSize));
                    delayPackets.setChecked(BlueToothMainActivity.delayEnabled);
                    setDelay.setText(String.valueOf(BlueToothMainActivity.delayTime));
                    rifDelay.setSelection(BlueToothMainActivity.serialPort);
                    genBuildSystem.setChecked(BlueToothMainActivity.panelBuild);
                    copyArdComTemplate.setChecked(BlueToothMainActivity.timedUpdate);

                    // This only runs when sound effects are off, and then passes false to every
                    // control; with effects on, the controls keep their default click sound.
                    if (!BlueToothMainActivity.soundEffectsEnabled) {
                        micro.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        uno.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        limitPackets.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        setLimit.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        delayPackets.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        setDelay.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        rifDelay.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        genBuildSystem.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        copyArdComTemplate.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                    }
                    // Sets the starting enabled state. With micro checked, the checkboxes and
                    // spinner are enabled and each text field follows its checkbox's saved flag.
                    // For example, limitEnabled false leaves limitPackets enabled but setLimit
                    // disabled. Otherwise every option is disabled.
                    if (micro.isChecked()) {
                        limitPackets.setEnabled(true);
                        setLimit.setEnabled(BlueToothMainActivity.limitEnabled);
                        delayPackets.setEnabled(true);
                        setDelay.setEnabled(BlueToothMainActivity.delayEnabled);
                        rifDelay.setEnabled(true);
                        genBuildSystem.setEnabled(true);
                        copyArdComTemplate.setEnabled(true);
                    } else {
                        limitPackets.setEnabled(false);
                        setLimit.setEnabled(false);
                        delayPackets.setEnabled(false);
                        setDelay.setEnabled(false);
                        rifDelay.setEnabled(false);
                        genBuildSystem.setEnabled(false);
                        copyArdComTemplate.setEnabled(false);
                    }
                    // The change listeners are attached only after the setChecked calls above, so
                    // filling in the saved values does not fire them.
                    rg.setOnCheckedChangeListener(new ToggleEnabledListener(micro, limitPackets, setLimit, delayPackets, setDelay, rifDelay, genBuildSystem, copyArdComTemplate));
                    limitPackets.setOnCheckedChangeListener(new CheckedEnabler(0, setLimit));
                    delayPackets.setOnCheckedChangeListener(new CheckedEnabler(1, setDelay));
                    genBuildSystem.setOnCheckedChangeListener(new FlagCheckListener(0));
                    copyArdComTemplate.setOnCheckedChangeListener(new FlagCheckListener(1));

                    // Right hand side of the dialog box
                    LinearLayout llRight = new LinearLayout(activity);
                    llRight.setOrientation(LinearLayout.VERTICAL);
                    LayoutInflater layoutInflater2 = LayoutInflater.from(activity);
                    @SuppressLint("InflateParams") View promptViewRHS = layoutInflater2.inflate(R.layout.remote_code_rhs, null);
                    llRight.addView(promptViewRHS);
                    Button btnGenCode = promptViewRHS.findViewById(R.id.buttonGenerateCode);
                    Button btnCopyCode = promptViewRHS.findViewById(R.id.buttonCopy);
                    Button btnSaveCode = promptViewRHS.findViewById(R.id.buttonSave);
                    TextView generatedCode = promptViewRHS.findViewById(R.id.textViewCode);

                    if (!BlueToothMainActivity.soundEffectsEnabled) {
                        btnGenCode.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        btnCopyCode.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                        btnSaveCode.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
                    }
                    // An empty statusText shows a placeholder; its trailing newlines make it span
                    // several lines instead of one.
                    if (BlueToothMainActivity.statusText.length() < 1) {
                        generatedCode.setText("<Generated code will appear here>\n\n\n\n\n\n\n\n\n\n");
                    } else {
                        generatedCode.setText(BlueToothMainActivity.statusText);
                    }

                    // The generator gets references to every option control and the output view,
                    // so it reads their values at the moment the button is pressed, not when the
                    // dialog opens.
                    btnGenCode.setOnClickListener(new CodeGenClickListener(activity, micro, uno, limitPackets, setLimit,
                            delayPackets, setDelay, rifDelay, genBuildSystem, copyArdComTemplate, generatedCode));

                    // The copy and save buttons go through ActivityButtonListener modes 3 and 4 of
                    // the same activity.
                    btnCopyCode.setOnClickListener(new ActivityButtonListener(activity, 3));

                    btnSaveCode.setOnClickListener(new ActivityButtonListener(activity, 4));

                    // Rest of the dialog box items
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lParams.weight = 50;
                    llLeft.setLayoutParams(lParams);
                    llRight.setLayoutParams(lParams);
                    LinearLayout vDiv = new LinearLayout(activity);
                    vDiv.setOrientation(LinearLayout.VERTICAL);
                    vDiv.setBackgroundColor(Color.rgb(80, 80, 80));
                    LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    divParams.weight = 1;
                    vDiv.setLayoutParams(divParams);
                    llMainContainer.setPadding(2, 2, 2, 2);
                    llMainContainer.addView(llLeft);
                    llMainContainer.addView(vDiv);
                    llMainContainer.addView(llRight);
                    bld.setView(llMainContainer);
                    AlertDialog codeDialog = bld.create();
                    codeDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    // The window attributes are replaced only after show(); the width becomes 98%
                    // of screenWidth, truncated, so 1080 gives 1058 (from 1058.4), and the height
                    // fills the parent, centred at offset 0,0.
                    codeDialog.show();
                    WindowManager.LayoutParams codeParams = new WindowManager.LayoutParams();
                    ViewUtils.copyDialogAttributes(codeDialog, codeParams);
                    codeParams.width = (int) (BlueToothMainActivity.screenWidth * 0.98f);
                    codeParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    codeParams.x = 0;
                    codeParams.y = 0;
                    codeParams.gravity = Gravity.CENTER;
                    codeDialog.getWindow().setAttributes(codeParams);
                }
                return;
            }
            // The clicked index is stored before applyListSelection is called.
            case 3: { BlueToothMainActivity.selectedListIndex = position; ConnectionHelper.applyListSelection(); return; }
            // Any mode other than 0 to 3 treats the owner as a SearchView and passes the clicked
            // position to its m method.
            default: {
                ((SearchView) o).m(position);
            }
        }
    }
}
