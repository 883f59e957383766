package com.ralvalor.arduinobluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import adsclient.BannerAdView;

import app.constraints.BluetoothEventReceiver;
import app.dispatch.DispatchTask;
import app.listeners.ActionDialogListener;
import app.listeners.ActivityRunnable;
import app.listeners.ArduinoSketchWriter;
import app.listeners.CellSettingsDialogListener;
import app.listeners.ChannelSettingsSaveListener;
import app.listeners.CheckBoxSyncListener;
import app.listeners.ClearListListener;
import app.listeners.ColorSeekListener;
import app.listeners.ConnectDialogListener;
import app.listeners.DialogApplyListener;
import app.listeners.DialogDismissListener;
import app.listeners.DualVisibilityListener;
import app.listeners.EntryEditDialogListener;
import app.listeners.FlagConfirmListener;
import app.listeners.ItemSaveClickListener;
import app.listeners.ListItemClickListener;
import app.listeners.ListItemClickListener2;
import app.listeners.MenuItemClickListener;
import app.listeners.NameConfirmListener;
import app.listeners.PanelSettingsListener;
import app.listeners.PanelView;
import app.listeners.PasteClickListener;
import app.listeners.PresetItemClickListener;
import app.listeners.RangeSaveClickListener;
import app.listeners.ReceiveConfirmListener;
import app.listeners.ResetDialogListener;
import app.listeners.RgbSeekBarListener;
import app.listeners.SaveSettingsClickListener;
import app.listeners.ScreenHelper;
import app.listeners.SeekBarProgressListener;
import app.listeners.SoundSelectListener;
import app.listeners.SoundToggleListener;
import app.listeners.TextSaveClickListener;
import app.listeners.UrlEntryDialogListener;
import app.listeners.VibrateSelectListener;
import app.listeners.ViewUtils;
import app.listeners.VisibilityToggleListener;
import app.webview.AdWebViewClient;

import consent.ConsentComponents;
import consent.ConsentStore;

import util.Holder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The app's only activity: holds the shared state that the render loop, the worker threads and
 * the dialogs read and write, builds the screen and starts and stops the threads.
 */
public class BlueToothMainActivity extends Activity implements SensorEventListener {

    // 20 panels, a 40 x 30 grid, per-kind element maxima (KwlFileParser checks)
    public static final int PANELS = 20;
    public static final int GRID_COLUMNS = 40;
    public static final int GRID_ROWS = 30;
    public static final int MAX_ELEMENTS = 100;
    public static final int MAX_ACCELEROMETERS = 20;
    public static final int MAX_GRAPHS = 10;
    public static final int MAX_TRACES = 8;
    public static final int MAX_POINTS = 1000;
    public static final int BOX_LINES = 14;
    public static final int RING_SIZE = 10000;
    // app and panel state
    public static volatile int currentPanel;
    public static volatile int currentScreen;
    public static String currentLine = "";
    public static boolean loadingDashboard;
    public static boolean loadingAllPanels;
    public static boolean reloadRequested;
    public static volatile boolean runRequested;
    public static boolean panelTouched;
    public static boolean selectionActive;
    public static boolean selectionMoving;
    public static int touchedElement = -1;
    public static float screenHeight;
    /**
     * Indexed [column][row][panel]. Ten spare columns and rows lie beyond the 40 x 30 grid, and
     * fits keeps every element ending before column 40 and row 30.
     */
    public static int[][][] gridOccupied = new int[GRID_COLUMNS + 10][GRID_ROWS + 10][PANELS];
    public static int[] panelGridWidths = new int[PANELS];
    public static int[] panelGridHeights = new int[PANELS];
    public static String[] panelTitles = new String[PANELS];
    public static String[] panelLine1 = new String[PANELS];
    public static String[] panelLine2 = new String[PANELS];
    public static String[] panelLine3 = new String[PANELS];
    // element sizes in grid cells, by type (from the proportions of the loader's icons)
    public static int[] textWidths = {3, 4, 6, 8, 1, 2, 3, 4, 6, 8};
    public static int[] textHeights = {1, 1, 2, 2, 1, 1, 1, 1, 1, 1};
    /**
     * Indexed by button type - 1: types 1-24 take one cell, types 25-30 take two by two.
     */
    public static int[] buttonWidths = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2};
    public static int[] buttonHeights = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2};
    public static int[] switchWidths = {2, 2, 1, 2};
    public static int[] switchHeights = {1, 1, 3, 2};
    public static int[] sliderWidths = {5, 1, 8, 1, 2, 2, 3, 3};
    public static int[] sliderHeights = {1, 5, 1, 8, 2, 2, 3, 3};
    public static int[] padWidths = {3, 3, 2, 3, 4, 5, 6};
    public static int[] padHeights = {3, 3, 2, 3, 4, 5, 6};
    public static int[] accelerometerWidths = {1, 3, 3, 3, 4, 3, 1};
    public static int[] accelerometerHeights = {1, 1, 1, 1, 2, 1, 3};
    public static int[] indicatorWidths = {2, 1, 2, 1, 3, 1, 1, 6, 6};
    public static int[] indicatorHeights = {2, 1, 2, 1, 3, 5, 5, 1, 1};
    public static int[] graphWidths = {3, 5, 6, 8, 10, 4, 3, 5, 6, 8, 10, 4};
    public static int[] graphHeights = {2, 4, 4, 6, 7, 3, 2, 4, 4, 6, 7, 3};
    public static int[] boxWidths = {3, 5, 8, 3, 5, 6, 8};
    public static int[] boxHeights = {1, 1, 1, 3, 4, 5, 6};
    /**
     * Per box type, the lines and characters per line that startDashboard copies into boxRowLimits
     * and boxColumnLimits; type 3 holds 6 lines of 9 characters.
     */
    public static int[] boxRowCapacities = {1, 1, 1, 6, 8, 10, 12};
    public static int[] boxColumnCapacities = {9, 15, 24, 9, 15, 18, 24};
    // text elements [element][panel]
    public static int[] textCounts = new int[PANELS];
    public static int[][] textTypes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] textXs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] textYs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] textJustifications = new int[MAX_ELEMENTS][PANELS];
    public static int[][] textReds = new int[MAX_ELEMENTS][PANELS];
    public static int[][] textGreens = new int[MAX_ELEMENTS][PANELS];
    public static int[][] textBlues = new int[MAX_ELEMENTS][PANELS];
    public static String[][] textLabels = new String[MAX_ELEMENTS][PANELS];
    public static String[][] textCornerChars = new String[MAX_ELEMENTS][PANELS];
    public static boolean[][] textHasCornerChar = new boolean[MAX_ELEMENTS][PANELS];
    // button elements [element][panel] (buttonTypes are 1-based)
    public static int[] buttonCounts = new int[PANELS];
    public static int[][] buttonTypes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] buttonXs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] buttonYs = new int[MAX_ELEMENTS][PANELS];
    public static String[][] buttonLabels = new String[MAX_ELEMENTS][PANELS];
    public static String[][] buttonCommands = new String[MAX_ELEMENTS][PANELS];
    public static boolean[][] buttonPressed = new boolean[MAX_ELEMENTS][PANELS];
    // switch elements [element][panel]
    public static int[] switchCounts = new int[PANELS];
    public static int[][] switchTypes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] switchXs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] switchYs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] switchRepeatTimes = new int[MAX_ELEMENTS][PANELS];
    public static boolean[][] switchStates = new boolean[MAX_ELEMENTS][PANELS];
    public static boolean[][] switchRepeatEnabled = new boolean[MAX_ELEMENTS][PANELS];
    public static long[][] switchLastSendTimes = new long[MAX_ELEMENTS][PANELS];
    public static String[][] switchLabels = new String[MAX_ELEMENTS][PANELS];
    public static String[][] switchCommands = new String[MAX_ELEMENTS][PANELS];
    // slider elements [element][panel]
    public static int[] sliderCounts = new int[PANELS];
    public static int[][] sliderTypes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] sliderXs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] sliderYs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] sliderModes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] sliderValues = new int[MAX_ELEMENTS][PANELS];
    public static int[][] sliderMins = new int[MAX_ELEMENTS][PANELS];
    public static int[][] sliderMaxes = new int[MAX_ELEMENTS][PANELS];
    public static boolean[][] sliderActive = new boolean[MAX_ELEMENTS][PANELS];
    public static String[][] sliderLabels = new String[MAX_ELEMENTS][PANELS];
    public static String[][] sliderCommands = new String[MAX_ELEMENTS][PANELS];
    public static boolean[][] sliderRepeat = new boolean[MAX_ELEMENTS][PANELS];
    public static int[][] sliderRepeatInterval = new int[MAX_ELEMENTS][PANELS];
    public static long[][] sliderLastSent = new long[MAX_ELEMENTS][PANELS];
    // pad elements [element][panel] (type 0 4-way, 1 8-way, 2 free, 3-6 touch)
    public static int[] padCounts = new int[PANELS];
    public static int[][] padTypes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] padXs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] padYs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] padRepeatTimes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] padMinValues = new int[MAX_ELEMENTS][PANELS];
    public static int[][] padMaxValues = new int[MAX_ELEMENTS][PANELS];
    public static int[][] padCurrentValues = new int[MAX_ELEMENTS][PANELS];
    public static int[][] padPreviousValues = new int[MAX_ELEMENTS][PANELS];
    public static boolean[][] padRepeatEnabled = new boolean[MAX_ELEMENTS][PANELS];
    public static boolean[][] padStandardMode = new boolean[MAX_ELEMENTS][PANELS];
    public static boolean[][] padTouched = new boolean[MAX_ELEMENTS][PANELS];
    public static long[][] padLastSendTimes = new long[MAX_ELEMENTS][PANELS];
    public static String[][] padLabels = new String[MAX_ELEMENTS][PANELS];
    public static String[][] padValues = new String[MAX_ELEMENTS][PANELS];
    public static String[][] padDefaults = new String[MAX_ELEMENTS][PANELS];
    // accelerometer elements [element][panel]
    public static int[] accelerometerCounts = new int[PANELS];
    public static int[][] accelerometerTypes = new int[MAX_ACCELEROMETERS][PANELS];
    public static int[][] accelerometerXs = new int[MAX_ACCELEROMETERS][PANELS];
    public static int[][] accelerometerYs = new int[MAX_ACCELEROMETERS][PANELS];
    public static int[][] accelerometerRepeatFlags = new int[MAX_ACCELEROMETERS][PANELS];
    public static int[][] accelerometerIntervals = new int[MAX_ACCELEROMETERS][PANELS];
    public static long[][] accelerometerLastSendTimes = new long[MAX_ACCELEROMETERS][PANELS];
    public static String[][] accelerometerLabels = new String[MAX_ACCELEROMETERS][PANELS];
    public static String[][] accelerometerCommands = new String[MAX_ACCELEROMETERS][PANELS];
    // timed sends (task 9) [element][panel]
    public static int[] timerCounts = new int[PANELS];
    public static int[][] timerIntervals = new int[MAX_ELEMENTS][PANELS];
    public static long[][] timerLastSent = new long[MAX_ELEMENTS][PANELS];
    public static String[][] timerTexts = new String[MAX_ELEMENTS][PANELS];
    public static int[][] timerIds = new int[MAX_ELEMENTS][PANELS];
    public static int[][] timerFlags = new int[MAX_ELEMENTS][PANELS];
    // indicator elements (LED 0-1, buzzer 2-3, gauge 4-8) [element][panel]
    public static int[] indicatorCounts = new int[PANELS];
    public static int[][] indicatorTypes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] indicatorXs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] indicatorYs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] indicatorMinValues = new int[MAX_ELEMENTS][PANELS];
    public static int[][] indicatorMaxValues = new int[MAX_ELEMENTS][PANELS];
    public static int[][] indicatorValues = new int[MAX_ELEMENTS][PANELS];
    public static int[][] indicatorLevels = new int[MAX_ELEMENTS][PANELS];
    public static int[][] indicatorStyles = new int[MAX_ELEMENTS][PANELS];
    public static String[][] indicatorChars = new String[MAX_ELEMENTS][PANELS];
    public static String[][] indicatorLabels = new String[MAX_ELEMENTS][PANELS];
    public static String[][] indicatorCommands = new String[MAX_ELEMENTS][PANELS];
    /**
     * Indexed by element only, not by panel: these hold the running panel's buzzers, and
     * startDashboard clears them.
     */
    public static boolean[] buzzerPlaying = new boolean[MAX_ELEMENTS];
    public static long[] buzzerStartTimes = new long[MAX_ELEMENTS];
    // graph elements [graph][panel]; sample buffers [graph][trace][point] for the current panel
    public static int[] graphCounts = new int[PANELS];
    public static int[][] graphTypes = new int[MAX_GRAPHS][PANELS];
    public static int[][] graphXs = new int[MAX_GRAPHS][PANELS];
    public static int[][] graphYs = new int[MAX_GRAPHS][PANELS];
    public static int[][] graphDataPoints = new int[MAX_GRAPHS][PANELS];
    public static int[][] graphTraceCounts = new int[MAX_GRAPHS][PANELS];
    public static int[][] graphLineSizes = new int[MAX_GRAPHS][PANELS];
    public static int[][] graphMarkerSizes = new int[MAX_GRAPHS][PANELS];
    public static boolean[][] graphLogX = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphLogY = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphAutoscaleX = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphAutoscaleY = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphLegend = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphGridX = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphGridY = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphExtraOptions = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] graphMinMax = new boolean[MAX_GRAPHS][PANELS];
    public static float[][] graphXMins = new float[MAX_GRAPHS][PANELS];
    public static float[][] graphXMaxes = new float[MAX_GRAPHS][PANELS];
    public static float[][] graphYMins = new float[MAX_GRAPHS][PANELS];
    public static float[][] graphYMaxes = new float[MAX_GRAPHS][PANELS];
    public static String[][] graphChars = new String[MAX_GRAPHS][PANELS];
    public static String[][] graphXLabels = new String[MAX_GRAPHS][PANELS];
    public static String[][] graphLeftLabels = new String[MAX_GRAPHS][PANELS];
    public static String[][] graphRightLabels = new String[MAX_GRAPHS][PANELS];
    public static String[][] graphTraceColors = new String[MAX_GRAPHS][PANELS];
    public static String[][] graphTraceLabels = new String[MAX_GRAPHS][PANELS];
    /**
     * Y values per [graph][trace][slot] of the running panel; rawBuffers holds the matching X
     * values, and updateSeries reads both from the same slot.
     */
    public static float[][][] blocks = new float[MAX_GRAPHS][MAX_TRACES][MAX_POINTS];
    public static float[][][] rawBuffers = new float[MAX_GRAPHS][MAX_TRACES][MAX_POINTS];
    public static float[][] latestX = new float[MAX_GRAPHS][MAX_TRACES];
    public static float[][] latestY = new float[MAX_GRAPHS][MAX_TRACES];
    public static int[] sampleCounts = new int[MAX_GRAPHS];
    public static int[] timestamps = new int[MAX_GRAPHS];
    // box elements (send box 0-2, monitor 3-6) [element][panel]; runtime state [box] / [box][line]
    public static int[] boxCounts = new int[PANELS];
    public static int[][] boxTypes = new int[MAX_ELEMENTS][PANELS];
    public static int[][] boxXs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] boxYs = new int[MAX_ELEMENTS][PANELS];
    public static int[][] boxModes = new int[MAX_ELEMENTS][PANELS];
    public static String[][] boxLabels = new String[MAX_ELEMENTS][PANELS];
    public static String[][] boxCommands = new String[MAX_ELEMENTS][PANELS];
    public static String[][] boxDefaults = new String[MAX_ELEMENTS][PANELS];
    public static boolean[] boxScrolling = new boolean[MAX_ELEMENTS];
    public static long[] boxLastTimes = new long[MAX_ELEMENTS];
    public static int[] boxRowLimits = new int[MAX_ELEMENTS];
    public static int[] boxColumnLimits = new int[MAX_ELEMENTS];
    public static int[] boxLastLines = new int[MAX_ELEMENTS];
    public static int[] boxScrollOffsets = new int[MAX_ELEMENTS];
    /**
     * A ring of BOX_LINES lines per monitor; boxLastLines holds the newest line's index, -1 while
     * the box is empty.
     */
    public static String[][] boxLines = new String[MAX_ELEMENTS][BOX_LINES];
    public static int[][] boxLineTypes = new int[MAX_ELEMENTS][BOX_LINES];
    // Bluetooth connection (task 12, task 14)
    public static BluetoothAdapter bluetoothAdapter;
    public BluetoothSocket socket;
    public BluetoothAdapter.LeScanCallback leScanCallback;
    public InputStream inputStream;
    public static volatile OutputStream outputStream;
    public static volatile int selectedDevice = -1;
    public int deviceCount;
    public volatile boolean skipAutoConnect;
    public static boolean locationGranted;
    public static volatile boolean autoConnectPending;
    public static boolean refreshOnConnect;
    public static String deviceName = "";
    public static String deviceAddress = "";
    public static volatile String connectedName = "";
    public static volatile String connectedAddress = "";
    public static volatile boolean connected;
    public static volatile boolean connecting;
    public static volatile boolean canSend;
    public volatile long connectedAt;
    public volatile boolean connectionThreadRunning;
    public volatile boolean connectRequested;
    public volatile boolean closeRequested;
    public volatile boolean streamsOpen;
    // receive ring and serial parser (task 8)
    public static byte[] receiveBuffer = new byte[RING_SIZE];
    public static volatile int writeIndex;
    public static volatile long bytesReceived;
    public static volatile boolean resetRequested;
    public static volatile boolean readerRunning;
    public volatile int deviceIndex;
    public volatile long scanStart;
    public char terminator;
    public char delimiter;
    public char commandPrefix;
    public String currentToken = "";
    public static volatile boolean collecting;
    public static boolean inQuotes;
    public static boolean inParens;
    public static boolean inLineComment;
    public static boolean logEnabled = true;
    // sound and vibration
    public static SoundPool soundPool;
    public static int soundSound1;
    public static int soundSound4;
    public static int soundSound5;
    public static int soundTweet;
    public static int soundAbc;
    public static Vibrator vibrator;
    public static long vibrateDuration = 50L;
    // file worker (task 11)
    public static volatile boolean fileWorkerRunning;
    public static volatile boolean clearRequested;
    public static volatile boolean importActive;
    public static volatile boolean exporting;
    public static volatile boolean loadFromUrl;
    public static volatile boolean loadBuiltIn;
    public static volatile boolean loadFromFile;
    public static volatile boolean saveRequested;
    public static volatile int saveCount;
    public String sourceUrl = "";
    public static File storageDir;
    public static String loadFileName = "";
    public static String saveFileName = "";
    public static String saveContent = "";
    public static StringBuilder fileContent = new StringBuilder();
    public static BufferedReader fileReader;
    // loader and housekeeping loop (task 10) and its requests
    public volatile boolean loaderStopped;
    public volatile boolean loadRequested;
    public volatile boolean senderStopped;
    public volatile int loadProgress;
    public volatile boolean resourcesLoaded;
    public volatile boolean logoReady;
    public volatile long splashStartTime;
    public long splashDuration = 2000L;
    public static volatile boolean usbResultsRequested;
    public static volatile boolean usbResultsReady;
    public static volatile boolean pendingHelperUpdate;
    public static volatile boolean panelsDirty;
    public static volatile boolean panelsChanged;
    public static volatile boolean layoutDirty;
    public static volatile boolean layoutChanged;
    public static volatile boolean redrawRequested;
    public static volatile boolean backRequested;
    // loader sizes (pixels unless noted; set by computeSizes)
    public static float displayDpi = 160f;
    public static float screenSize;
    public static int iconSize = 2;
    public static float margin;
    public static float textSizeSmall;
    public static float textSizeMedium;
    public static float textSizeLarge;
    public static float labelTextSize;
    public static float smallLabelTextSize;
    public float logoWidth;
    public float logoHeight;
    public static float settingsButtonWidth;
    public static float settingsButtonHeight;
    public static float infoButtonWidth;
    public static float infoButtonHeight;
    public static float mainButtonWidth;
    public static float mainButtonHeight;
    public static float editButtonWidth;
    public static float editButtonHeight;
    public static float runButtonWidth;
    public static float runButtonHeight;
    public static float disconnectButtonWidth;
    public static float disconnectButtonHeight;
    public static float discoverButtonWidth;
    public static float discoverButtonHeight;
    public static float pairButtonWidth;
    public static float pairButtonHeight;
    public static float panelEditWidth;
    public static float panelEditHeight;
    public static float smallEditWidth;
    public static float smallEditHeight;
    public static float yesButtonWidth;
    public static float yesButtonHeight;
    public static float noButtonWidth;
    public static float noButtonHeight;
    public static float importButtonWidth;
    public static float importButtonHeight;
    public static float exportButtonWidth;
    public static float exportButtonHeight;
    public float diskBorderWidth;
    public float diskBorderHeight;
    public float libraryCopyWidth;
    public float libraryCopyHeight;
    public static float calibrateWidth;
    public static float calibrateHeight;
    public static float calButtonRadius;
    public static float tickRadius;
    public static float needleWidth;
    public static float needleHeight;
    public static float usbResultsWidth;
    public static float usbResultsHeight;
    public float pageRight;
    public float pagerLeft;
    public float pagerRight;
    public float pagerCenter;
    // loader paints (paint* are built by the loader; pagePaint and arrowPaint are measured by it)
    public static Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint paintGrey;
    public static Paint paintDark;
    public static Paint paintLight;
    public static Paint paintBlue;
    public static Paint paintMidGrey;
    public static Paint paintBrown;
    public static Paint paintTan;
    public static Paint paintRightLight;
    public static Paint paintRightDark;
    public static Paint paintRightTan;
    // loader bitmaps: home, connect and dialog buttons
    public Bitmap logoBitmap;
    public Bitmap settingsBitmap;
    public static Bitmap infoBitmap;
    public Bitmap diskBitmap;
    public static Bitmap connectButtonBitmap;
    public static Bitmap changeButtonBitmap;
    public static Bitmap editButtonBitmap;
    public static Bitmap runButtonBitmap;
    public Bitmap disconnectBitmap;
    public static Bitmap discoverButtonBitmap;
    public static Bitmap pairButtonBitmap;
    public static Bitmap panelEditBitmap;
    public static Bitmap smallEditBitmap;
    public static Bitmap yesBitmap;
    public static Bitmap noBitmap;
    public static Bitmap importBitmap;
    public static Bitmap exportBitmap;
    public Bitmap diskBorderBitmap;
    public static Bitmap libraryCopyBitmap;
    public static Bitmap usbResultsBitmap;
    // loader bitmaps: accelerometer calibration
    public Bitmap calibrateBitmap;
    public Bitmap calButtonBitmap;
    public Bitmap calButtonHighlightBitmap;
    public Bitmap calButtonDownBitmap;
    public Bitmap tickBitmap;
    public Bitmap flatTabletBitmap;
    public Bitmap perpTabletBitmap;
    // loader bitmaps: element icons (sized in iconSize units)
    public static Bitmap button1Bitmap;
    public static Bitmap button2Bitmap;
    public static Bitmap button3Bitmap;
    public static Bitmap button4Bitmap;
    public static Bitmap button5Bitmap;
    public static Bitmap button6Bitmap;
    public static Bitmap button7Bitmap;
    public static Bitmap button8Bitmap;
    public static Bitmap button9Bitmap;
    public static Bitmap button10Bitmap;
    public static Bitmap button11Bitmap;
    public static Bitmap button12Bitmap;
    public static Bitmap button13Bitmap;
    public static Bitmap button14Bitmap;
    public static Bitmap button15Bitmap;
    public static Bitmap button16Bitmap;
    public static Bitmap button17Bitmap;
    public static Bitmap button18Bitmap;
    public static Bitmap button19Bitmap;
    public static Bitmap button20Bitmap;
    public static Bitmap button21Bitmap;
    public static Bitmap button22Bitmap;
    public static Bitmap button23Bitmap;
    public static Bitmap button24Bitmap;
    public static Bitmap button25Bitmap;
    public static Bitmap button26Bitmap;
    public static Bitmap button27Bitmap;
    public static Bitmap button28Bitmap;
    public static Bitmap button29Bitmap;
    public static Bitmap button30Bitmap;
    public static Bitmap text0Bitmap;
    public static Bitmap text1Bitmap;
    public static Bitmap text2Bitmap;
    public static Bitmap text3Bitmap;
    public static Bitmap switch0Bitmap;
    public static Bitmap switch0OffBitmap;
    public static Bitmap switch1Bitmap;
    public static Bitmap switch1OffBitmap;
    public static Bitmap switch2Bitmap;
    public static Bitmap switch2OffBitmap;
    public static Bitmap switch3Bitmap;
    public static Bitmap switch3OffBitmap;
    public static Bitmap slider0Bitmap;
    public static Bitmap slider1Bitmap;
    public static Bitmap slider3Bitmap;
    public static Bitmap slider4Bitmap;
    public static Bitmap slider4BackgroundBitmap;
    public static Bitmap slider5Bitmap;
    public static Bitmap slider5BackgroundBitmap;
    public static Bitmap pad0Bitmap;
    public static Bitmap pad1Bitmap;
    public static Bitmap pad2BaseBitmap;
    public static Bitmap pad2TopBitmap;
    public static Bitmap acc0Bitmap;
    public static Bitmap accBorderBitmap;
    public static Bitmap acc4Bitmap;
    public static Bitmap acc4BubbleBitmap;
    public static Bitmap acc5RollBitmap;
    public static Bitmap acc6PitchBitmap;
    public static Bitmap ledBitmap;
    public static Bitmap ledTopBitmap;
    public static Bitmap smallLedBitmap;
    public static Bitmap smallLedTopBitmap;
    public static Bitmap speakerBitmap;
    public static Bitmap smallSpeakerBitmap;
    public static Bitmap gaugeBackgroundBitmap;
    public static Bitmap gaugeNeedleBitmap;
    public static Bitmap temperatureBitmap;
    public static Bitmap bubblesBitmap;
    public static Bitmap progress1Bitmap;
    public static Bitmap progress2Bitmap;
    public static Bitmap terminalSend0Bitmap;
    public static Bitmap terminalSend1Bitmap;
    public static Bitmap terminalSend2Bitmap;
    // views, handlers, toast
    public static ViewGroup rootLayout;
    public static View menuView;
    public static View discoveryView;
    public static Toast toast;
    public Handler uiHandler;
    public Handler workHandler;
    // ads and consent (tasks 0, 1, 2)
    public static View adView;
    public static volatile boolean adCreated;
    public static volatile boolean adVisible;
    public static volatile boolean adsConfigured;
    public static volatile boolean consentResolved;
    public static volatile int consentStatus;
    public static boolean firstConsentCheck = true;
    public ConsentStore consentStore;
    public Handler consentHandler;
    public Runnable consentRunnable;
    public Runnable adsInitRunnable;
    public Runnable hideAdRunnable;
    public volatile boolean isPaused;
    public volatile boolean isClosing;
    // drawing surface and screen metrics
    public static Canvas canvas;
    public static float screenWidth;
    public static float layoutMargin;
    public static float horizontalUnit;
    // render loop clock, loading screen
    public volatile long lastTapTime;
    public volatile long startTime;
    public int requestCode = 102;
    public float loadingBitmapX;
    public float loadingBitmapY;
    // home screen geometry
    public static float statusTop;
    public static float statusHeight;
    public static float statusCenterX;
    public static float sideButtonX;
    public static float sideButtonY;
    public static float sideButtonWidth;
    public static float connectIconX;
    public static float connectIconY;
    public static float infoIconX;
    public static float infoIconY;
    // the settings icon (settingsBitmap) opens the preferences
    public static float settingsIconX;
    public static float settingsIconY;
    public static float canvasBitmapY;
    public static float dividerY1;
    public static float dividerY2;
    public static float dividerY3;
    public static float panelTextX;
    public static float panelTextTop;
    public static float panelTextHeight;
    public static float editIconX;
    public static float editIconY;
    public static float terminalIconX;
    public static float terminalIconY;
    public static float thumbWidth;
    public static float thumbHeight;
    public static float thumbGap;
    public static float thumbRowY1;
    public static float thumbRowY2;
    public static float scrollBarY;
    public static float scrollContentWidth;
    public static float scrollExtent;
    public static volatile float scrollOffset;
    public static volatile boolean scrolling;
    // home screen bitmaps
    public Bitmap canvasBitmap;
    // home screen state
    public volatile boolean canvasButtonPressed;
    public volatile boolean notesPressed;
    public int notesFade;
    public float notesFadeSpeed = 1200.0f;
    public static volatile boolean networkConnected;
    public static String networkName;
    public static String networkAddress;
    // home screen paints
    public static Paint statusLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint statusNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint statusAddressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint networkLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint networkNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint networkAddressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint panelLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint panelTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint panelSubtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint notesBackgroundPaint = new Paint();
    public static Paint notesTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint notesTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint thumbPaint = new Paint();
    public static Paint thumbSelectedPaint = new Paint();
    public static Paint thumbFocusPaint = new Paint();
    public static Paint scrollBarPaint = new Paint();
    public static Paint scrollBarActivePaint = new Paint();
    public static Paint scrollBarShadowPaint = new Paint();
    public static Paint dividerPaint = new Paint();
    public static Paint dividerMidPaint = new Paint();
    public static Paint dividerShadowPaint = new Paint();
    // shared bitmap state paints (pressed / highlighted / disabled)
    public static Paint highlightPaint = new Paint();
    public static Paint pressedPaint = new Paint();
    public static Paint disabledPaint = new Paint();
    // home pop-up menu (drawMenu): geometry
    public float menuBoxX;
    public float menuBoxY;
    public float menuBoxWidth;
    public float menuBoxHeight;
    public float itemLeft;
    public float itemRight;
    public float itemHeight;
    public float saveItemTop;
    public float loadItemTop;
    public float webItemTop;
    public float itemTextX;
    public float saveTextY;
    public float loadTextY;
    public float webTextY;
    public Rect saveIconSrc;
    public Rect loadIconSrc;
    public Rect webIconSrc;
    public RectF saveIconDst;
    public RectF loadIconDst;
    public RectF webIconDst;
    public Bitmap menuIconsBitmap;
    // home pop-up menu: state
    public volatile boolean backPending;
    public volatile boolean touchActive;
    public volatile long menuOpenTime;
    public volatile boolean dragging;
    public volatile long downTime;
    public volatile boolean isRunning;
    public volatile long webLinkPressTime;
    public volatile long upTime;
    // home pop-up menu: paints
    public static Paint gridPaint = new Paint();
    public static Paint itemBackgroundPaint = new Paint();
    public static Paint itemTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint webTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint pressedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint pressedWebTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public static Paint linePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // per-panel layout [panel] and the copies the render loop makes each frame
    public static int[] panelCellSizes = new int[PANELS];
    public static int[] panelIconSizes = new int[PANELS];
    public static float[] panelOriginsX = new float[PANELS];
    public static float[] panelOriginsY = new float[PANELS];
    public static int cellSize;
    public static int panelIconSize;
    public static float iconScale;
    public static float scaledIconScale;
    public static float gridScale = 0.75f;
    public static float gridOriginX;
    public static float gridOriginY;
    public static float halfIconSize;
    public static float halfCellSize;
    public static float menuIconScale;
    // editor geometry (header, grid area, menu strip, menu button / preview box)
    public static float headerX;
    public static float headerWidth;
    public static float headerHeight;
    public static float editorBottom;
    public static float editorDividerX;
    public static float menuTop;
    public static float menuWidth;
    public static float menuHeight;
    public static float menuOffsetY;
    public static int cellScale;
    public static float menuScale;
    public static volatile float menuScrollX;
    public static float menuButtonX;
    public static float menuButtonY;
    public static float menuButtonWidth;
    public static float menuButtonHeight;
    public static float menuShadowTop;
    public static float dialogButtonX;
    public static float dialogButtonY;
    public static float accButtonX;
    public static float accButtonY;
    // editor menu item positions, in menu cells [item]
    public float[] menuIcons = new float[10];
    public float[] menuFlags = new float[10];
    public float[] keyCodes = new float[30];
    public float[] keyFlags = new float[30];
    public float[] menuTypes = new float[4];
    public float[] menuSubtypes = new float[4];
    public float[] indicatorMenuX = new float[8];
    public float[] indicatorMenuY = new float[8];
    public float[] imageMenuX = new float[7];
    public float[] imageMenuY = new float[7];
    public float[] symbolMenuX = new float[7];
    public float[] symbolMenuY = new float[7];
    public float[] labelMenuX = new float[9];
    public float[] labelMenuY = new float[9];
    public float[] infoMenuX = new float[12];
    public float[] infoMenuY = new float[12];
    public float[] extraMenuX = new float[7];
    public float[] extraMenuY = new float[7];
    // a new slider's range and value (palette add_slider line and its palette icon, drawIndicator)
    public static int defaultIndicatorValue = 25;
    public static int defaultIndicatorMin = 0;
    public static int defaultIndicatorMax = 100;
    // monitor summary in the editor's preview box (drawPreview); nothing sets it
    public static boolean monitorFlag;
    // editor state: tab, selected placed element per category (-1 = none)
    public static int menuCategory;
    public static volatile boolean dataPending;
    public static int pendingGraphIndex = -1;
    public static int activeRow = -1;
    public static int selectedTextIndex = -1;
    public static int pendingIndex = -1;
    public static int pendingSwitchIndexLevel = -1;
    public static int selectedSliderIndex = -1;
    public static int selectedPadIndex = -1;
    public static int selectedAccelerometerIndex = -1;
    public static int selectedIndicatorIndex = -1;
    // editor state: menu item being dragged per category (-1 = none), finger position
    public int menuSelection = -1;
    public int buttonSelection = -1;
    public int lastMenuItem = -1;
    public int dataLimit = -1;
    public int imageSelection = -1;
    public int symbolSelection = -1;
    public int labelSelection = -1;
    public static int infoLabelSelection = -1;
    public int extraSelection = -1;
    public volatile float cursorX = -1.0f;
    public volatile float cursorY = -1.0f;
    public float grabOffsetX;
    public float grabOffsetY;
    public volatile boolean editMode;
    public volatile boolean editorFrameDrawing;
    // editor header arrows
    public static volatile boolean prevPanelPressed;
    public volatile long prevPanelPressTime;
    public static volatile boolean nextPanelPressed;
    public volatile long lastAckTime;
    // editor paints
    public static Paint gridDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint selectionPaint = new Paint();
    public static Paint blockedPaint = new Paint();
    public static Paint freePaint = new Paint();
    public static Paint maskPaint = new Paint();
    public static Paint menuBackgroundPaint = new Paint();
    public static Paint menuButtonPaint = new Paint();
    public static Paint menuShadowPaint = new Paint();
    public static Paint borderPaint = new Paint();
    public static Paint borderShadowPaint = new Paint();
    public static Paint headerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint arrowPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint blockMenuPaint = new Paint();
    public static Paint blockMenuSelectedPaint = new Paint();
    public static Paint blockMenuTopPaint = new Paint();
    public static Paint blockMenuLeftPaint = new Paint();
    public static Paint blockMenuRightPaint = new Paint();
    public static Paint fadePaint = new Paint();
    public static Paint messagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // editor preview box paints (drawPreview)
    public static Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint longTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint colorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // editor grid size tab (drawGridAndAxes): geometry and state
    public static float gridLabelX;
    public static float gridLabelY;
    public static float gridValueX;
    public static float gridValueY;
    public static float axisLabelX;
    public static float axisLabelHeight;
    public static float sliderStartX;
    public static float sliderLength;
    public static float sliderTrackY;
    public static float sliderKnobY2;
    public static float sliderTrackY2;
    public static float sliderKnobX;
    public static float sliderKnobX2;
    public static float singleKnobX;
    public static float knobScale;
    public static float knobBitmapSize;
    public static float gridButtonX;
    public static float gridButtonY;
    public static int gridColumns;
    public static int gridRows;
    public static volatile boolean showXyAxes;
    public static volatile boolean xKnobDragging;
    public static volatile boolean yKnobDragging;
    public static volatile boolean singleKnobDragging;
    public static volatile float knobDragPosition;
    public static volatile boolean gridButtonPressed;
    public static volatile long gridSizeTime;
    public static Bitmap knobBitmap;
    // editor grid size tab: paints
    public static Paint gridLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint gridValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint sliderLeftPaint = new Paint();
    public static Paint sliderRightPaint = new Paint();
    public static Paint draggedLeftPaint = new Paint();
    public static Paint draggedRightPaint = new Paint();
    public static Paint knobDragPaint = new Paint();
    // accelerometer calibration screen: geometry
    public static float marker1X;
    public static float marker1Y;
    public static float marker2X;
    public static float marker2Y;
    public static float ring1X;
    public static float ring1Y;
    public static float ring2X;
    public static float ring2Y;
    public static float clearButtonX;
    public static float clearButtonY;
    public static float clearButtonWidth;
    public static float clearButtonHeight;
    public static float clearTextHalfWidth;
    public static float cancelButtonX;
    public static float cancelButtonY;
    public static float cancelButtonWidth;
    public static float cancelButtonHeight;
    public static float cancelTextHalfWidth;
    // accelerometer calibration screen: state and timers
    public volatile boolean calibrationShown;
    public volatile boolean marker1Held;
    public volatile long marker1HoldStart;
    public volatile boolean marker2Held;
    public volatile long marker2HoldStart;
    public volatile boolean firstPointSet;
    public volatile boolean settled;
    public volatile boolean secondPointSet;
    public volatile boolean marker1Highlighted;
    public volatile long marker1PressTime;
    public volatile boolean marker2Highlighted;
    public volatile long marker2PressTime;
    public volatile boolean clearPressed;
    public volatile long clearPressTime;
    public volatile boolean cancelPressed;
    public volatile long cancelPressTime;
    public volatile long calibrationStart;
    public volatile long fadeOutStart;
    public long fadeOutDuration = 400L;
    public volatile boolean exitFadeActive;
    public volatile long idleSince;
    public long bounceDuration = 400L;
    public volatile boolean calibrationFadeActive;
    public volatile long calibrationFadeStart;
    public volatile boolean completeMessageShown;
    public volatile long startedAt;
    public volatile boolean clearedMessageShown;
    public volatile long clearedAt;
    // accelerometer calibration screen: paints
    public static Paint calibrationTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint calibrationStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint calibrationStepDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint calibrationShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint calibrationDividerPaint = new Paint();
    public static Paint clearButtonPaint = new Paint();
    public static Paint clearButtonPressedPaint = new Paint();
    public static Paint clearTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint clearTextPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint cancelButtonPaint = new Paint();
    public static Paint cancelButtonPressedPaint = new Paint();
    public static Paint cancelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint cancelTextPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // connect screen: geometry
    public static float topOffset;
    public static float secondTopOffset;
    public static float scanButtonX;
    public static float scanButtonY;
    public static float pairButtonX;
    public static float pairButtonY;
    public static float connectButtonX;
    public static float connectButtonY;
    public static float connectButtonWidth;
    public static float connectButtonHeight;
    public static float disconnectButtonX;
    public static float disconnectButtonY;
    public static float scanAnimX;
    public static float scanAnimY;
    public static float scanRadius;
    // connect screen: bitmaps, state
    public static int connectionMode;
    public static volatile boolean bluetoothEnabled;
    public volatile boolean isBluetoothOn;
    public volatile boolean discovering;
    public static volatile boolean bondingInProgress;
    public volatile long bondStartTime;
    public static int connectIndex = -1;
    public volatile boolean scanPressed;
    public volatile long scanPressTime;
    public volatile boolean pairPressed;
    public volatile long pairPressTime;
    public volatile boolean connectPressed;
    public volatile long connectPressTime;
    public volatile boolean dialogShown;
    // connect screen: paints
    public static Paint listTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint discoveredTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint pairedTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint scanDotPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint scanDotPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint scanDotPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
    // library screen header (drawLibraryHeader)
    public float headerLineY;
    public float backButtonX;
    public float backButtonY;
    public static Bitmap backButtonBitmap;
    public volatile boolean backButtonPressed;
    public volatile long backButtonPressTime;
    public volatile boolean prevPagePressed;
    public volatile long prevPagePressTime;
    public volatile boolean nextPagePressed;
    public volatile long nextPagePressTime;
    public volatile int libraryPageIndex;
    public static Paint libraryTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint headerLinePaintOuter = new Paint();
    public static Paint headerLinePaintMiddle = new Paint();
    public static Paint headerLinePaintInner = new Paint();
    // a list selection that reset to defaults puts back to 0 (ResetDefaultsListener); nothing reads it
    public static int selectedIndex = -1;
    // editor state
    public static int screenMode;
    // buzzer dialog: the volume SeekBar's value (SeekBarProgressListener)
    public int seekValue;
    // graph dialog working copies [graph][trace] (filled by the dialog builder before show)
    public static String[][] stateStrings = new String[MAX_GRAPHS][MAX_TRACES];
    public static int[][] stateIntE = new int[MAX_GRAPHS][MAX_TRACES];
    public static int[][] stateIntF = new int[MAX_GRAPHS][MAX_TRACES];
    public static int[][] stateIntG = new int[MAX_GRAPHS][MAX_TRACES];
    // colour slider working values (ColorSeekListener: modes 0-2 and 3-5)
    public int menuOffset;
    public int menuDepth;
    public int menuLevel;
    public int colorRed;
    public int colorGreen;
    public int colorBlue;
    // code generator dialog (menu screen 14)
    public static int outputMode;
    public static boolean limitEnabled;
    public static int packetSize = 20;
    public static boolean delayEnabled;
    public static int delayTime;
    public static boolean useDelay;
    public static int serialPort;
    public static boolean panelBuild;
    public static boolean timedUpdate;
    public static String statusText = "";
    // preferences dialog
    public static boolean soundEffectsEnabled = true;
    public static boolean extraOptionEnabled;
    public static boolean secondOptionAvailable = true;
    public static boolean extraOption;
    public static boolean autoConnectEnabled;
    public static boolean autoScanEnabled;
    public boolean preferencesPending;
    // settings restored by "reset to defaults" (initial values = the reset values)
    public static boolean storedTextFlag;
    public static String storedText1 = "";
    public static String storedText2 = "";
    public static float rotationX;
    public static float rotationY;
    public static float rotationZ;
    public static boolean customTextEnabled;
    public static String lastText = "";
    public static String customText = "";
    public static int retryCount = 1;
    public static int timeoutSeconds = 20;
    public static boolean timeoutFlag;
    public static int delayMillis = 10000;
    public static boolean delayFlag;
    public static boolean enabledOption1 = true;
    public static boolean enabledOption2 = true;
    public static boolean serialSettingsEnabled;
    public static int baudRateIndex;
    public static int baudRate = 9600;
    public static int dataBits = 8;
    public static int stopBits;
    public static int parity;
    public static boolean secondSerialEnabled;
    public static boolean secondSerialFlag;
    public static int secondSerialMode;
    public static int secondBaudRate = 9600;
    public static int secondDataBits = 8;
    public static int firstState;
    public static int secondState;
    public static int thirdState;
    public static int fourthState;
    public static String firstStateText = "";
    public static String secondStateText = "";
    public static boolean resetInProgress;
    public static float scrollX2;
    // sounds and vibration
    public static int clickSoundId;
    public static float clickVolume = 1.0f;
    public static int scrollSoundId;
    public static int sampleCount;
    public static float sampleVolume = 1.0f;
    public static boolean hasVibrator;
    public static boolean vibrationEnabled;
    public static boolean buttonVibrationEnabled;
    // panel import chain (read by the file worker thread, ActivityRunnable task 11)
    public static volatile boolean exportKeepConnection;
    public static volatile String enteredText;
    public boolean dialogOpen;
    public ClipboardManager clipboard;
    // recent web links (Load from URL dialog)
    public static String[] recentLinks = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public static int recentCount;
    // dialogs, toasts and ad banner restore
    public static int dialogLockCount;
    public boolean hasBluetooth;
    // full-screen view (menu screen 11) and the main layout it replaces
    public View mainLayout;
    public boolean menuAttached = true;   // true while mainLayout is in rootLayout (onCreate adds it)
    public boolean padEnabled;
    public boolean graphEnabled;
    public boolean indicatorsOn;
    public static ViewGroup.MarginLayoutParams fullScreenParams;   // must be menuView's own LayoutParams object
    public static int webTopMargin;
    public static int webHeight;
    public static volatile int refreshCountdown;
    public ArrayList<String> terminalLines = new ArrayList<String>();
    // connection list
    public static int selectedListIndex;

    // ---- the activity's own parts ----
    public static final String PREFERENCES = "settings";
    public static final int DEFAULT_GRID_WIDTH = 16;
    public static final int DEFAULT_GRID_HEIGHT = 10;
    /** The serial port profile that the microcontroller's Bluetooth module offers. */
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public PanelView panelView;
    public Runnable timerRunnable;
    public BluetoothEventReceiver bluetoothReceiver;
    public SensorManager sensorManager;
    public final float[] accelerometerReading = new float[3];
    public float[] flatReading = new float[3];
    public float[] uprightReading = new float[3];
    public static final float[] calibrationOffsets = new float[3];
    public volatile boolean loadItemPressed;
    public Bitmap gridButtonBitmap;
    public static WebView helpWebView;
    public static int helpPage;
    public static boolean helpVibrationEnabled = true;
    public boolean hasAds = true;
    public static volatile boolean consentCheckPending;
    public int itemCount;
    public String[] foundDeviceNames = new String[MAX_ELEMENTS];
    public String[] foundDeviceAddresses = new String[MAX_ELEMENTS];
    public BluetoothDevice[] foundDevices = new BluetoothDevice[MAX_ELEMENTS];

    public float touchDownX;
    public float touchDownY;
    public float scrollStartOffset;
    /** What a home screen gesture holds: 0 none, 1 thumbnail strip, 2 banner, 3 panel line. */
    public int homeTouchTarget;
    /** Per pointer on the running panel: the kind of control held (0 none, 1 button, 2 switch, 3 slider, 4 pad) and its index. */
    public final int[] runTouchKind = new int[10];
    public final int[] runTouchIndex = new int[10];
    /** The editor gesture: 0 none, 1 palette press, 2 palette scroll, 3 palette drag, 4 placed element press, 5 placed element move, 6 grid size knob. */
    private int editorGesture;
    private float editorDownX;
    private float editorDownY;
    private float editorScrollStart;
    /** The palette item under the finger at touch-down. */
    private int editorItem = -1;
    /** The terminal's full-screen view (editor tab 11). */
    public TextView terminalView;

    /** Lays out every screen from the screen size; the render loop draws with these values. */
    public final void computeScreenGeometry() {
        // Portrait first; every size comes from the screen, so 320x470 and 1080x1920 look alike.
        // computeSizes scales the bitmaps to the places laid out here.
        float w = screenWidth;
        float h = screenHeight;
        // The shorter side scales margins and text sizes, so portrait and landscape keep the same
        // proportions.
        float s = Math.min(w, h);
        // Example at 1080 x 1920: m = 21.6 and btn = min(118.8, 153.6) = 118.8.
        float m = 0.02f * s;
        float btn = Math.min(0.11f * w, 0.08f * h);
        // Never below 1, so strokes stay at least a pixel wide on low-density screens.
        float dp = Math.max(1.0f, displayDpi / 160.0f);
        layoutMargin = m;
        horizontalUnit = w / 14.0f;

        // text sizes
        float tBig = 0.06f * s;
        float tTitle = 0.045f * s;
        float tText = 0.038f * s;
        float tSmall = 0.032f * s;

        // loading screen: logo centred above the ring (ring centre is at 0.75 h)
        loadingBitmapX = 0.1f * w;
        // The logo is 0.2 w high (logoHeight), so subtracting 0.1 w centres it on 0.3 h.
        loadingBitmapY = 0.3f * h - 0.1f * w;

        // home: top bar [side button | status text | settings icon | connect icon | info icon]
        sideButtonX = m;
        sideButtonY = m;
        sideButtonWidth = btn;
        infoIconX = w - m - btn;
        infoIconY = m;
        connectIconX = infoIconX - m - btn;
        connectIconY = m;
        settingsIconX = connectIconX - m - btn;
        settingsIconY = m;
        statusTop = m;
        statusHeight = btn;
        // Midway between the side button's right edge and the settings icon's left edge.
        statusCenterX = (sideButtonX + btn + settingsIconX) * 0.5f;
        dividerY1 = btn + 2.0f * m;
        // full-width banner button, then the panel row [Panel N : title / subtitle | edit | run]
        canvasBitmapY = dividerY1 + m;
        // The banner is 0.1 h high, the height prepareResources scales canvasBitmap to.
        dividerY2 = canvasBitmapY + 0.1f * h + m;
        panelTextX = m;
        panelTextTop = dividerY2 + m;
        panelTextHeight = btn;
        terminalIconX = w - m - btn;
        terminalIconY = panelTextTop;
        editIconX = terminalIconX - m - btn;
        editIconY = panelTextTop;
        dividerY3 = panelTextTop + btn + m;
        // thumbnails: two rows, columns scroll horizontally; the bottom 12% stays free (ad banner)
        thumbGap = 2.0f * m;
        // About 2.4 thumbnails show across, so part of the next column shows. At 1080 wide: gap
        // 43.2, width 396, height 297.
        thumbWidth = (w - 3.0f * thumbGap) / 2.4f;
        thumbHeight = thumbWidth * 0.75f;
        // The two rows must end above the bottom 12 %; when they do not fit, the height shrinks
        // and the width follows at 4:3.
        float thumbSpace = 0.88f * h - dividerY3 - 3.0f * thumbGap;
        if (2.0f * thumbHeight > thumbSpace) {
            thumbHeight = thumbSpace * 0.5f;
            thumbWidth = thumbHeight / 0.75f;
        }
        thumbRowY1 = dividerY3 + thumbGap;
        thumbRowY2 = thumbRowY1 + thumbHeight + thumbGap;
        scrollBarY = thumbRowY2 + thumbHeight + thumbGap;
        // Ten columns of two: column c holds panels 2c and 2c + 1, as thumbnailAt reads them. At
        // 1080 wide the strip is 4435.2 px and scrolls by up to 3355.2 px.
        scrollContentWidth = (PANELS / 2) * (thumbWidth + thumbGap) + thumbGap;
        scrollExtent = Math.max(0.0f, scrollContentWidth - w);
        // A new layout can shrink the extent below the current offset, so the offset is pulled
        // back into range.
        if (scrollOffset > scrollExtent) scrollOffset = scrollExtent;

        // home pop-up menu, under the side button
        itemHeight = btn * 1.1f;
        menuBoxX = m;
        menuBoxY = dividerY1 + m;
        // Three quarters of the width, but never more than twelve side buttons wide.
        menuBoxWidth = Math.min(0.75f * w, 12.0f * btn);
        menuBoxHeight = 3.0f * itemHeight + 4.0f * m;
        itemLeft = menuBoxX + m;
        itemRight = menuBoxX + menuBoxWidth - m;
        saveItemTop = menuBoxY + m;
        loadItemTop = saveItemTop + itemHeight + m;
        webItemTop = loadItemTop + itemHeight + m;
        // Square icons, 70 % of an item's height and at least 1 px; the three source rects cut
        // menuIconsBitmap into thirds in save, load, web order.
        int icon = Math.max(1, Math.round(itemHeight * 0.7f));
        saveIconSrc = new Rect(0, 0, icon, icon);
        loadIconSrc = new Rect(icon, 0, 2 * icon, icon);
        webIconSrc = new Rect(2 * icon, 0, 3 * icon, icon);
        float iconX = itemLeft + m;
        float iconDy = (itemHeight - icon) * 0.5f;
        saveIconDst = new RectF(iconX, saveItemTop + iconDy, iconX + icon, saveItemTop + iconDy + icon);
        loadIconDst = new RectF(iconX, loadItemTop + iconDy, iconX + icon, loadItemTop + iconDy + icon);
        webIconDst = new RectF(iconX, webItemTop + iconDy, iconX + icon, webItemTop + iconDy + icon);
        itemTextX = iconX + icon + 2.0f * m;
        // The baseline sits at the item's middle plus about a third of the text size, which
        // roughly centres the text in the item.
        float itemBase = itemHeight * 0.5f + tTitle * 0.35f;
        saveTextY = saveItemTop + itemBase;
        loadTextY = loadItemTop + itemBase;
        webTextY = webItemTop + itemBase;

        // editor, top to bottom: header | grid area | tab row (drawMenuTabs) | menu strip | menu button (preview)
        headerX = 0.0f;
        headerWidth = w;
        headerHeight = btn + m;
        // Never shorter than 5.2 small text heights, even where 16 % of the screen height is less.
        menuButtonHeight = Math.max(0.16f * h, 5.2f * tSmall);
        menuButtonX = 0.0f;
        menuButtonWidth = w;
        menuButtonY = h - menuButtonHeight;
        menuShadowTop = menuButtonY;
        menuHeight = 0.14f * h;
        menuTop = menuButtonY - menuHeight;
        menuWidth = w;
        // One button height is left between the grid area's bottom and the menu strip.
        editorBottom = menuTop - btn;
        // The right quarter of the area between the header and editorBottom is the tab column that
        // editorDown hits.
        editorDividerX = 0.75f * w;
        dialogButtonX = w - m - btn;
        dialogButtonY = menuButtonY + m;
        // The accelerometer settings button shares the dialog button's place; editorPressBar tells
        // them apart by tab and selection.
        accButtonX = dialogButtonX;
        accButtonY = dialogButtonY;

        // per-panel layout: the editor draws a panel at 0.75 of its running size, so each panel is
        // sized to fit the editor grid area at that scale and to fit the screen width when running
        iconSize = Math.max(1, Math.round((s - 2.0f * m) / 8.0f));
        // iconSize, set just above, is eight icons across the short side less the margins:
        // round(1036.8 / 8) = 130 px at 1080 wide. Each panel is laid out again with it.
        for (int p = 0; p < PANELS; p++) ArduinoSketchWriter.updatePanel(p);

        // menu strip: three menu cells high, items side by side (positions in menu cells)
        cellScale = Math.max(1, (int) ((menuHeight - 2.0f * m) / 3.0f));
        // cellScale is three menu cells in the strip less margins: at 1920 tall (268.8 - 43.2) / 3
        // gives 75 px, and this offset, 21.9 px, centres the three cells in the strip.
        menuOffsetY = (menuHeight - 3.0f * cellScale) * 0.5f;
        // Turns icon pixels into menu cells: 75 / 130 at the example size.
        menuScale = (float) cellScale / iconSize;
        // A new layout puts the palette strip back at its start.
        menuScrollX = 0.0f;
        int[] buttonCells = new int[30];
        // The same square sizes as buttonWidths and buttonHeights.
        for (int i = 0; i < 30; i++) buttonCells[i] = i < 24 ? 1 : 2;
        float[][] itemX = {menuIcons, keyCodes, menuTypes, indicatorMenuX, imageMenuX, symbolMenuX, labelMenuX, infoMenuX, extraMenuX};
        float[][] itemY = {menuFlags, keyFlags, menuSubtypes, indicatorMenuY, imageMenuY, symbolMenuY, labelMenuY, infoMenuY, extraMenuY};
        int[][] itemW = {textWidths, buttonCells, switchWidths, sliderWidths, padWidths, accelerometerWidths, indicatorWidths, graphWidths, boxWidths};
        int[][] itemH = {textHeights, buttonCells, switchHeights, sliderHeights, padHeights, accelerometerHeights, indicatorHeights, graphHeights, boxHeights};
        // Items sit half a cell apart, and widths over 3 count as 3, so wider items overlap the
        // next one; paletteItem therefore checks later items first. Text palette: x = 0.5, 4.0,
        // 7.5, ...
        for (int c = 0; c < itemX.length; c++) {
            float x = 0.5f;
            for (int i = 0; i < itemX[c].length; i++) {
                itemX[c][i] = x;
                // Heights over 3 count as 3 and each item is centred in the three cells: a 1-cell
                // item sits at y = 1, a 2-cell item at 0.5.
                itemY[c][i] = (3.0f - Math.min(itemH[c][i], 3)) * 0.5f;
                x += Math.min(itemW[c][i], 3) + 0.5f;
            }
        }

        // grid size tab (13): label and value in the menu strip, X/Y sliders in the bar below
        gridLabelX = m;
        gridLabelY = menuTop + menuHeight * 0.4f;
        gridValueX = m;
        gridValueY = menuTop + menuHeight * 0.8f;
        gridButtonX = w - m - btn;
        gridButtonY = menuTop + (menuHeight - btn) * 0.5f;
        axisLabelX = m;
        axisLabelHeight = tText;
        // The knob is no larger than a button and no taller than 30 % of the bar; the iconSize
        // knob bitmap is drawn scaled by knobScale.
        float knob = Math.min(0.3f * menuButtonHeight, btn);
        knobBitmapSize = iconSize;
        knobScale = knob / iconSize;
        sliderStartX = 3.0f * m + tText;
        // The track ends half a knob before the right margin, so the knob stays on screen at the
        // maximum.
        sliderLength = w - sliderStartX - 2.0f * m - knob * 0.5f;
        sliderKnobY2 = menuButtonY + menuButtonHeight * 0.3f;
        sliderTrackY = menuButtonY + menuButtonHeight * 0.5f;
        sliderTrackY2 = menuButtonY + menuButtonHeight * 0.72f;
        // The knob positions need sliderStartX and sliderLength, set just above.
        editorLoadGridSize();

        // accelerometer calibration: images at x = 0.1 h (fixed in the render loop), CAL markers to their right
        float imageRight = 0.1f * h + 0.4f * s;
        // The images are 0.4 s wide from x = 0.1 h, and the markers centre in the space to their
        // right; the radius is at most 30 % of that space, so the tick ring, 1.35 times the
        // radius, still fits it.
        calButtonRadius = Math.min(0.09f * s, (w - imageRight) * 0.3f);
        tickRadius = calButtonRadius * 1.35f;
        marker1X = marker2X = ring1X = ring2X = (imageRight + w) * 0.5f;
        marker1Y = ring1Y = 0.2f * h + 0.15f * s;
        marker2Y = ring2Y = 0.59f * h + 0.15f * s;
        // Two equal buttons side by side with a margin between, each no wider than six buttons.
        clearButtonWidth = cancelButtonWidth = Math.min((w - 3.0f * m) * 0.5f, 6.0f * btn);
        clearButtonHeight = cancelButtonHeight = btn;
        clearButtonX = m;
        cancelButtonX = w - m - cancelButtonWidth;
        clearButtonY = cancelButtonY = h - m - btn;

        // connect screen: two list titles, buttons in a bottom row [scan .. pair .. disconnect connect]
        topOffset = secondTopOffset = m + tText * 1.2f;
        scanButtonX = m;
        // Every connect screen button sits on one bottom row.
        scanButtonY = pairButtonY = connectButtonY = disconnectButtonY = h - m - btn;
        pairButtonX = w * 0.5f + m;
        connectButtonX = w - m - btn;
        connectButtonWidth = connectButtonHeight = btn;
        disconnectButtonX = connectButtonX - m - btn;
        scanRadius = 0.15f * btn;
        scanAnimX = scanButtonX + btn + m + 4.0f * scanRadius;
        scanAnimY = scanButtonY + btn * 0.5f;

        // library header: title and pager on one baseline at 0.11 h, back button at the right
        backButtonX = w - m - btn;
        // The button's bottom lies 0.3 btn below the title baseline at 0.11 h, but the button
        // never rises above the top margin.
        backButtonY = Math.max(m, 0.11f * h - btn * 0.7f);
        // One margin below both the baseline and the back button, whichever is lower.
        headerLineY = Math.max(0.11f * h, backButtonY + btn) + m;

        // paints: bitmap states (normal = null paint)
        highlightPaint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x00484848));
        // Highlighted and dragged bitmaps keep their colours with a grey amount added to each
        // channel, so they look brighter.
        knobDragPaint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x00484848));
        // Pressed bitmaps have each channel scaled down, with a little blue added.
        pressedPaint.setColorFilter(new LightingColorFilter(0xFF9090A0, 0x00000030));
        pressedPaint.setColorFilter(new LightingColorFilter(0xFF9090A0, 0x00000030));
        linePaint.setColorFilter(new LightingColorFilter(0xFF9090A0, 0x00000030));
        // Disabled bitmaps draw at about a quarter opacity.
        disabledPaint.setAlpha(70);

        // paints: home
        Paint[] plain = {statusLabelPaint, networkLabelPaint, panelSubtitlePaint, labelPaint, gridLabelPaint, subtitlePaint};
        for (Paint p : plain) p.setColor(Color.rgb(170, 170, 170));
        statusLabelPaint.setTextSize(tSmall);
        networkLabelPaint.setTextSize(tSmall);
        statusNamePaint.setColor(Color.WHITE);
        statusNamePaint.setTypeface(Typeface.DEFAULT_BOLD);
        statusNamePaint.setTextSize(tSmall);
        networkNamePaint.setColor(Color.WHITE);
        networkNamePaint.setTypeface(Typeface.DEFAULT_BOLD);
        networkNamePaint.setTextSize(tSmall);
        statusAddressPaint.setColor(Color.rgb(140, 140, 140));
        statusAddressPaint.setTextSize(tSmall * 0.9f);
        networkAddressPaint.setColor(Color.rgb(140, 140, 140));
        networkAddressPaint.setTextSize(tSmall * 0.9f);
        panelLabelPaint.setColor(Color.rgb(120, 170, 255));
        panelLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        panelLabelPaint.setTextSize(tText);
        panelTitlePaint.setColor(Color.WHITE);
        panelTitlePaint.setTextSize(tText);
        panelSubtitlePaint.setTextSize(tSmall);
        notesBackgroundPaint.setColor(Color.rgb(50, 50, 60));
        notesTitlePaint.setColor(Color.WHITE);
        notesTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        notesTitlePaint.setTextSize(tText);
        notesTextPaint.setColor(Color.rgb(200, 200, 200));
        notesTextPaint.setTextSize(tSmall);
        thumbPaint.setColor(Color.rgb(15, 15, 15));
        thumbSelectedPaint.setStyle(Paint.Style.STROKE);
        thumbSelectedPaint.setStrokeWidth(2.0f * dp);
        thumbSelectedPaint.setColor(Color.rgb(83, 126, 207));
        thumbFocusPaint.setStyle(Paint.Style.STROKE);
        thumbFocusPaint.setStrokeWidth(dp);
        thumbFocusPaint.setColor(Color.argb(140, 83, 126, 207));
        scrollBarPaint.setColor(Color.rgb(90, 90, 90));
        scrollBarPaint.setStrokeWidth(3.0f * dp);
        scrollBarActivePaint.setColor(Color.rgb(83, 126, 207));
        scrollBarActivePaint.setStrokeWidth(3.0f * dp);
        scrollBarShadowPaint.setColor(Color.argb(150, 0, 0, 0));
        scrollBarShadowPaint.setStrokeWidth(5.0f * dp);
        dividerShadowPaint.setColor(Color.argb(120, 0, 0, 0));
        dividerShadowPaint.setStrokeWidth(4.0f * dp);
        dividerMidPaint.setColor(Color.rgb(15, 15, 15));
        dividerMidPaint.setStrokeWidth(2.0f * dp);
        dividerPaint.setColor(Color.rgb(75, 75, 75));
        dividerPaint.setStrokeWidth(dp);

        // paints: home pop-up menu (normal vs pressed)
        gridPaint.setColor(Color.argb(140, 0, 0, 0));
        itemBackgroundPaint.setColor(Color.rgb(60, 60, 66));
        itemTextPaint.setColor(Color.WHITE);
        itemTextPaint.setTextSize(tTitle);
        webTextPaint.setColor(Color.WHITE);
        webTextPaint.setTextSize(tTitle);
        pressedTextPaint.setColor(Color.rgb(83, 126, 207));
        pressedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        pressedTextPaint.setTextSize(tTitle);
        pressedWebTextPaint.setColor(Color.rgb(83, 126, 207));
        pressedWebTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        pressedWebTextPaint.setTextSize(tTitle);

        // paints: editor
        gridDotPaint.setColor(Color.rgb(120, 120, 120));
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(2.0f * dp);
        selectionPaint.setColor(Color.rgb(255, 200, 0));
        blockedPaint.setColor(Color.argb(110, 220, 40, 40));
        freePaint.setColor(Color.argb(90, 40, 200, 60));
        maskPaint.setColor(Color.rgb(30, 30, 30));
        menuBackgroundPaint.setColor(Color.rgb(45, 45, 50));
        menuButtonPaint.setColor(Color.rgb(38, 38, 44));
        menuShadowPaint.setColor(Color.BLACK);
        borderShadowPaint.setColor(Color.argb(160, 0, 0, 0));
        borderShadowPaint.setStrokeWidth(3.0f * dp);
        borderPaint.setColor(Color.rgb(90, 90, 90));
        borderPaint.setStrokeWidth(dp);
        headerTextPaint.setColor(Color.WHITE);
        headerTextPaint.setTextSize(tText);
        arrowPressedPaint.setColor(Color.rgb(83, 126, 207));
        arrowPressedPaint.setTextSize(tText);
        blockMenuPaint.setColor(Color.rgb(70, 70, 80));
        blockMenuSelectedPaint.setColor(Color.rgb(83, 126, 207));
        Paint[] bevel = {blockMenuTopPaint, blockMenuLeftPaint, blockMenuRightPaint};
        for (Paint p : bevel) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(dp);
            p.setColor(Color.rgb(150, 150, 160));
        }
        fadePaint.setColor(Color.BLACK);
        messagePaint.setColor(Color.WHITE);
        messagePaint.setTypeface(Typeface.DEFAULT_BOLD);
        messagePaint.setTextSize(tBig * 1.4f);

        // paints: editor preview box
        titlePaint.setColor(Color.rgb(83, 126, 207));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setTextSize(tTitle);
        longTitlePaint.setColor(Color.rgb(83, 126, 207));
        longTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        longTitlePaint.setTextSize(tText);
        labelPaint.setTextSize(tSmall);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(tSmall);
        colorTextPaint.setTextSize(tSmall);

        // paints: grid size tab (idle vs dragged)
        gridLabelPaint.setTextSize(tText);
        gridValuePaint.setColor(Color.WHITE);
        gridValuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        gridValuePaint.setTextSize(tTitle);
        axisLabelPaint.setColor(Color.WHITE);
        axisLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        axisLabelPaint.setTextSize(tText);
        Paint[] tracks = {sliderLeftPaint, sliderRightPaint, draggedLeftPaint, draggedRightPaint};
        for (Paint p : tracks) {
            p.setStrokeWidth(4.0f * dp);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        sliderLeftPaint.setColor(Color.rgb(83, 126, 207));
        sliderRightPaint.setColor(Color.rgb(90, 90, 90));
        draggedLeftPaint.setColor(Color.rgb(140, 180, 255));
        draggedRightPaint.setColor(Color.rgb(130, 130, 130));

        // paints: calibration (active step vs done step, button normal vs pressed)
        calibrationTitlePaint.setColor(Color.WHITE);
        calibrationTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        calibrationTitlePaint.setTextSize(tBig);
        calibrationStepPaint.setColor(Color.WHITE);
        calibrationStepPaint.setTypeface(Typeface.DEFAULT_BOLD);
        calibrationStepPaint.setTextSize(0.042f * s);
        calibrationStepDonePaint.setColor(Color.rgb(110, 110, 110));
        calibrationStepDonePaint.setTextSize(0.042f * s);
        calibrationShadowPaint.setColor(Color.argb(160, 0, 0, 0));
        calibrationShadowPaint.setTypeface(Typeface.DEFAULT_BOLD);
        calibrationShadowPaint.setTextSize(0.042f * s);
        calibrationDividerPaint.setColor(Color.rgb(90, 90, 90));
        calibrationDividerPaint.setStrokeWidth(dp);
        clearButtonPaint.setColor(Color.rgb(70, 70, 80));
        cancelButtonPaint.setColor(Color.rgb(70, 70, 80));
        clearButtonPressedPaint.setColor(Color.rgb(83, 126, 207));
        cancelButtonPressedPaint.setColor(Color.rgb(83, 126, 207));
        clearTextPaint.setColor(Color.WHITE);
        clearTextPaint.setTextSize(tText);
        cancelTextPaint.setColor(Color.WHITE);
        cancelTextPaint.setTextSize(tText);
        clearTextPressedPaint.setColor(Color.rgb(20, 20, 20));
        clearTextPressedPaint.setTextSize(tText);
        cancelTextPressedPaint.setColor(Color.rgb(20, 20, 20));
        cancelTextPressedPaint.setTextSize(tText);
        // The halves let the render loop centre the captions; they depend on the text size, so
        // they are measured after it is set.
        clearTextHalfWidth = clearTextPaint.measureText("Clear CAL") * 0.5f;
        cancelTextHalfWidth = cancelTextPaint.measureText("Cancel") * 0.5f;
        ringPaint.setColor(Color.rgb(83, 126, 207));
        ringPaint.setStrokeWidth(3.0f * dp);

        // paints: connect screen (three fading scan dots)
        Paint[] listTitles = {listTitlePaint, discoveredTitlePaint, pairedTitlePaint};
        for (Paint p : listTitles) {
            p.setColor(Color.rgb(200, 200, 200));
            p.setTypeface(Typeface.DEFAULT_BOLD);
            p.setTextSize(tText);
        }
        Paint[] dots = {scanDotPaint1, scanDotPaint2, scanDotPaint3};
        for (int i = 0; i < dots.length; i++) {
            // Alphas 255, 175 and 95: each later dot fainter than the one before.
            dots[i].setColor(Color.argb(255 - 80 * i, 83, 126, 207));
            dots[i].setStrokeWidth(0.8f * scanRadius);
            dots[i].setStrokeCap(Paint.Cap.ROUND);
        }

        // paints: library header; the pager sits left of the back button
        libraryTitlePaint.setColor(Color.WHITE);
        libraryTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        libraryTitlePaint.setTextSize(0.05f * s);
        subtitlePaint.setTextSize(0.03f * s);
        pagePaint.setColor(Color.WHITE);
        pagePaint.setTextSize(tSmall);
        headerLinePaintOuter.setColor(Color.argb(120, 0, 0, 0));
        headerLinePaintOuter.setStrokeWidth(4.0f * dp);
        headerLinePaintMiddle.setColor(Color.rgb(15, 15, 15));
        headerLinePaintMiddle.setStrokeWidth(2.0f * dp);
        headerLinePaintInner.setColor(Color.rgb(90, 90, 90));
        headerLinePaintInner.setStrokeWidth(dp);
        // Measured for the widest counter ("10 of 11") with both arrows, so pagerCenter stays put
        // as the page changes.
        float pagerWidth = pagePaint.measureText("  10 of 11  ") + 2.0f * arrowPressedPaint.measureText("  \u25C0");
        pagerCenter = backButtonX - m - pagerWidth * 0.5f;
    }

    /**
     * Sizes that the loader scales the bitmaps to, taken from the screen geometry (run
     * computeScreenGeometry first) so that each bitmap fills the place the render loop draws it in.
     */
    public final void computeSizes() {
        float dp = displayDpi / 160f;
        float w = screenWidth;
        float side = Math.min(w, screenHeight);
        // Every icon button shares the top bar's button size, so each bitmap fills the box it is
        // drawn and hit-tested in.
        float button = sideButtonWidth;

        screenSize = side;
        margin = side * 0.02f;
        textSizeSmall = 12f * dp;
        textSizeMedium = 16f * dp;
        textSizeLarge = 22f * dp;
        labelTextSize = 14f * dp;
        smallLabelTextSize = 11f * dp;

        logoWidth = w * 0.8f;
        logoHeight = w * 0.2f;
        settingsButtonWidth = settingsButtonHeight = button;
        infoButtonWidth = infoButtonHeight = button;
        diskBorderWidth = diskBorderHeight = button;
        mainButtonWidth = mainButtonHeight = button;
        editButtonWidth = editButtonHeight = button;
        runButtonWidth = runButtonHeight = button;
        disconnectButtonWidth = disconnectButtonHeight = button;
        discoverButtonWidth = discoverButtonHeight = button;
        pairButtonWidth = pairButtonHeight = button;
        panelEditWidth = panelEditHeight = button;
        smallEditWidth = smallEditHeight = button;
        yesButtonWidth = noButtonWidth = w * 0.2f;
        yesButtonHeight = noButtonHeight = yesButtonWidth * 0.5f;
        importButtonWidth = exportButtonWidth = libraryCopyWidth = w * 0.3f;
        importButtonHeight = exportButtonHeight = libraryCopyHeight = importButtonWidth * 0.3f;
        // The CAL button bitmap fills the calibration screen's Clear button box; editorPressBar
        // hits it at clearButtonX and clearButtonY.
        calibrateWidth = clearButtonWidth;
        calibrateHeight = clearButtonHeight;

        // gauge needle (the gauge face is 3 x 3 icons) and the USB results page
        needleWidth = iconSize * 0.3f;
        needleHeight = iconSize * 1.5f;
        usbResultsWidth = w * 0.9f;
        usbResultsHeight = screenHeight * 0.6f;

        // library page counter: right edge and the arrow paint the loader measures with
        pageRight = backButtonX - margin;
        arrowPaint.setColor(Color.rgb(220, 220, 220));
        // The same text size as the header arrows that touchLibrary measures the pager with.
        arrowPaint.setTextSize(arrowPressedPaint.getTextSize());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else runs, for the static helpers that reach the activity through
        // it.
        ScreenHelper.activity = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // densityDpi is 160 at the baseline density; the dp factors divide by 160.
        displayDpi = metrics.densityDpi;
        // Geometry before sizes: computeSizes reads sideButtonWidth, clearButtonWidth, backButtonX
        // and the header arrow paint's text size, all set by computeScreenGeometry.
        computeScreenGeometry();
        computeSizes();
        // After the geometry, so each cleared panel is laid out again with iconSize and the
        // default 16 x 10 grid.
        for (int panel = 0; panel < PANELS; panel++) clearPanelData(panel);
        // A missing key keeps the field's initial value.
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        soundEffectsEnabled = preferences.getBoolean("sounds", soundEffectsEnabled);
        extraOptionEnabled = preferences.getBoolean("option", extraOptionEnabled);
        logEnabled = preferences.getBoolean("log", logEnabled);
        autoScanEnabled = preferences.getBoolean("autoScan", autoScanEnabled);
        autoConnectEnabled = preferences.getBoolean("autoConnect", autoConnectEnabled);
        calibrationOffsets[0] = preferences.getFloat("calX", 0f);
        calibrationOffsets[1] = preferences.getFloat("calY", 0f);
        calibrationOffsets[2] = preferences.getFloat("calZ", 0f);
        deviceName = preferences.getString("deviceName", deviceName);
        deviceAddress = preferences.getString("deviceAddress", deviceAddress);
        // once Bluetooth is on (ActivityRunnable task 14), auto-connect goes to the last device
        autoConnectPending = deviceAddress.length() > 0;

        // the ad banner and the views over the surface belong to this activity's layout
        adView = null;
        adCreated = false;
        adVisible = false;
        menuView = null;
        // The surface view draws every screen; the FrameLayout lets the help view, the terminal
        // and the ad banner lie over it.
        panelView = new PanelView(this, this);
        rootLayout = new FrameLayout(this);
        rootLayout.addView(panelView);
        setContentView(rootLayout);
        helpWebView = new WebView(this);
        helpWebView.setWebViewClient(new AdWebViewClient(2, this));

        uiHandler = new Handler(Looper.getMainLooper());
        // All three handlers post to the main thread.
        workHandler = uiHandler;
        consentHandler = uiHandler;
        hideAdRunnable = new ActivityRunnable(this, 0);
        consentRunnable = new ActivityRunnable(this, 1);
        adsInitRunnable = new ActivityRunnable(this, 2);
        timerRunnable = new ActivityRunnable(this, 9);
        consentStore = (ConsentStore) ConsentComponents.of(this).consentInfoProvider.get();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // True only when a vibrator exists and reports itself, so clickFeedback never calls a null
        // vibrator.
        hasVibrator = vibrator != null && vibrator.hasVibrator();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        hasBluetooth = bluetoothAdapter != null;
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        storageDir = new File(getExternalFilesDir(null), "acmeapps");
        // A folder that cannot be made shows a message (task 3); the save and load dialogs try to
        // make it again.
        if (!storageDir.isDirectory() && !storageDir.mkdirs()) runOnUiThread(new ActivityRunnable(this, 3));
        mainLayout = panelView;
        terminalView = new TextView(this);
        terminalView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        bluetoothReceiver = new BluetoothEventReceiver(1, this);
        // Found devices, dropped links and pairing changes; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered without a handler, so onReceive runs on the main thread; the LE callback
        // below posts there for the same reason.
        registerReceiver(bluetoothReceiver, filter);
        // a device found by the Bluetooth LE scan joins the found list as a classic scan's does
        leScanCallback = (device, rssi, scanRecord) -> runOnUiThread(() -> bluetoothReceiver.onReceive(this,
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)));

        // Set before task 10 starts, so the request is already visible when the loader runs.
        loadRequested = true;
        splashStartTime = System.currentTimeMillis();
        new Thread(new ActivityRunnable(this, 10)).start();
        // Set before task 12 starts, so the connection thread reads it as true from its first
        // pass.
        connectionThreadRunning = true;
        new Thread(new ActivityRunnable(this, 12)).start();
        new Thread(new ActivityRunnable(this, 13)).start();
        workHandler.post(timerRunnable);
        consentHandler.post(consentRunnable);
        locationGranted = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The LE scan needs fine location; the answer arrives in onRequestPermissionsResult.
        if (!locationGranted) requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        if (hasBluetooth) {
            // the user is asked to turn Bluetooth on; task 14 waits until it is on
            if (!bluetoothAdapter.isEnabled()) startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            workHandler.post(new ActivityRunnable(this, 14));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // A device without an accelerometer gets no readings, so its accelerometer elements never
        // send.
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        // A new render thread on every resume; running is set before the thread starts.
        panelView.running = true;
        panelView.surfaceThread = new Thread(panelView);
        panelView.surfaceThread.start();
    }

    @Override
    protected void onPause() {
        isPaused = true;
        if (sensorManager != null) sensorManager.unregisterListener(this);
        // The render loop is stopped and joined before super.onPause, so no frame draws after the
        // activity pauses.
        panelView.running = false;
        try {
            panelView.surfaceThread.join();
        } catch (InterruptedException e) {
            // The interrupt is kept for the caller rather than swallowed.
            Thread.currentThread().interrupt();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isClosing = true;
        // Each worker loop watches its own flag; none is interrupted or joined here.
        loaderStopped = true;
        senderStopped = true;
        connectionThreadRunning = false;
        readerRunning = false;
        fileWorkerRunning = false;
        // Drops every runnable still queued on the main thread: timer, consent, ads.
        uiHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }

    /** The answer to the location permission that the LE scan needs. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as refused.
        locationGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copied at once, because the sensor framework may reuse the event's array.
        System.arraycopy(event.values, 0, accelerometerReading, 0, 3);
        sendAccelerometers();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Calibration step 1: the reading while the device lies flat. */
    public final void captureInitialOrientation() {
        flatReading = accelerometerReading.clone();
    }

    /** Calibration step 2: the reading while the device stands horizontal. */
    public final void captureReferenceOrientation() {
        uprightReading = accelerometerReading.clone();
    }

    /**
     * Works out the accelerometer offsets from the two captured readings: lying flat, x and y read
     * zero; standing horizontal, z reads zero. The offsets are kept in the preferences.
     */
    public final void applyCalibration() {
        // Example: lying flat reads (0.3, -0.2, 9.8) and standing reads z = 0.4, so the offsets
        // become 0.3, -0.2 and 0.4.
        calibrationOffsets[0] = flatReading[0];
        calibrationOffsets[1] = flatReading[1];
        calibrationOffsets[2] = uprightReading[2];
        // Stored so that onCreate restores the offsets on the next start.
        getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit()
                .putFloat("calX", calibrationOffsets[0]).putFloat("calY", calibrationOffsets[1])
                .putFloat("calZ", calibrationOffsets[2]).apply();
    }

    /** Starts the consent information update; DispatchTask 17 handles its result. */
    public final void requestConsent() {
        // Raised before the request, so the flag is set before the result can arrive.
        consentCheckPending = true;
        consentStore.requestInfoUpdate(new DispatchTask(17, new Holder(this)));
    }

    /** Builds the banner ad view, placed at the bottom of the screen. */
    public final void createAdView() {
        BannerAdView banner = new BannerAdView(this);
        banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adView = banner;
        adCreated = true;
    }

    /**
     * Asks before loaded panels replace the current ones; OK raises the load request. The three
     * flags say whether all panels are loaded, and whether the text comes from a web link or was
     * pasted (neither: a file).
     */
    public static void showOverwritePanelDialog(BlueToothMainActivity activity, boolean allPanels, boolean fromUrl, boolean fromText) {
        activity.dialogOpen = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(allPanels ? "Load Panels" : "Load Panel")
                .setMessage(allPanels ? "All panels will be overwritten. Continue?" : "The current panel will be overwritten. Continue?")
                .setPositiveButton("OK", new FlagConfirmListener(activity, allPanels, fromUrl, fromText));
        // ViewUtils type 5 supplies the Cancel button; dismiss listener type 1 runs however the
        // dialog closes.
        AlertDialog dialog = ViewUtils.negativeButton(activity, 5, builder, "Cancel").create();
        dialog.setOnDismissListener(new DialogDismissListener(activity, 1));
        dialog.show();
    }

    /** Asks for *.kwl text to be pasted; OK loads it. */
    public static void showLoadFromClipboardDialog(BlueToothMainActivity activity, boolean allPanels) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(activity);
        input.setMinLines(4);
        Button paste = new Button(activity);
        paste.setText("Paste");
        paste.setOnClickListener(new PasteClickListener(1, input, activity));
        layout.addView(input);
        layout.addView(paste);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Load from Pasted Text")
                .setView(layout)
                .setPositiveButton("OK", new ConnectDialogListener(activity, input, allPanels));
        AlertDialog dialog = ViewUtils.negativeButton(activity, 5, builder, "Cancel").create();
        dialog.setOnDismissListener(new DialogDismissListener(activity, 2));
        dialog.show();
    }

    /** Starts the serial parser thread; readerRunning is already set by the caller. */
    public final void startReaderThread() {
        new Thread(new ActivityRunnable(this, 8)).start();
    }

    /** Starts the file worker thread once. */
    public static void startWorkerThread(BlueToothMainActivity activity) {
        // Once the worker runs, further calls do nothing until fileWorkerRunning is cleared, as
        // onDestroy does.
        if (fileWorkerRunning) return;
        fileWorkerRunning = true;
        new Thread(new ActivityRunnable(activity, 11)).start();
    }

    /**
     * Opens an RFCOMM socket to the chosen device, kept for the next auto-connect; the connection
     * thread connects it.
     */
    public final void connectClassic() {
        // Saved first, so the next start auto-connects to this device even when the socket cannot
        // be made.
        getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putString("deviceName", deviceName)
                .putString("deviceAddress", deviceAddress).apply();
        try {
            // createRfcommSocketToServiceRecord only builds the socket; connecting blocks, so the
            // connection thread does that.
            socket = bluetoothAdapter.getRemoteDevice(deviceAddress).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            // An invalid address or a missing permission leaves no socket.
            socket = null;
        }
        connectedAt = System.currentTimeMillis();
        connecting = true;
        connectRequested = true;
    }

    /** The adapter is on. */
    public final void onBluetoothEnabled() {
        bluetoothEnabled = true;
    }

    /** A device found by the scan was added to the device list. */
    public final void refreshDeviceList() {
        deviceCount = itemCount;
    }

    /** Pairing with the chosen device ended: connect to it. */
    public final void onDeviceBonded() {
        connectClassic();
    }

    /** The panels' contents changed: every panel's layout is worked out again. */
    public final void rebuildPanels() {
        for (int panel = 0; panel < PANELS; panel++) ArduinoSketchWriter.updatePanel(panel);
    }

    /** The screen's layout changed: the geometry is worked out again. */
    public final void rebuildLayout() {
        computeScreenGeometry();
    }

    /**
     * Per-tick housekeeping on the loader thread: a panel whose *.kwl text ended with run() starts
     * running, and a buzzer sounds for one second.
     */
    public final void updateFrame() {
        // Waits until the loader's resources are in, since the run screen draws with them;
        // runRequested is cleared first, so a later tick does not start the panel again.
        if (runRequested && resourcesLoaded) {
            runRequested = false;
            startDashboard();
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < MAX_ELEMENTS; i++) {
            // A buzzer sounds for one second from its start time; the render loop sees
            // buzzerPlaying drop.
            if (buzzerPlaying[i] && now - buzzerStartTimes[i] > 1000L) buzzerPlaying[i] = false;
        }
    }

    /** Shows the current screen again: on the home screen the ad comes back. */
    public static void refreshScreen() {
        BlueToothMainActivity activity = ScreenHelper.activity;
        // Only on the home screen and once ads are set up.
        if (currentScreen == 0 && activity.adsConfigured) activity.uiHandler.post(activity.adsInitRunnable);
    }

    /** Empties a panel: no elements, no notes, the default grid size. */
    public static void clearPanelData(int panel) {
        textCounts[panel] = 0;
        buttonCounts[panel] = 0;
        switchCounts[panel] = 0;
        sliderCounts[panel] = 0;
        padCounts[panel] = 0;
        accelerometerCounts[panel] = 0;
        indicatorCounts[panel] = 0;
        graphCounts[panel] = 0;
        boxCounts[panel] = 0;
        // Every cell of the table, the ten spare columns and rows too.
        for (int[][] column : gridOccupied) {
            for (int[] cell : column) cell[panel] = 0;
        }
        panelTitles[panel] = "";
        panelLine1[panel] = "";
        panelLine2[panel] = "";
        panelLine3[panel] = "";
        panelGridWidths[panel] = DEFAULT_GRID_WIDTH;
        panelGridHeights[panel] = DEFAULT_GRID_HEIGHT;
        // The emptied panel is laid out again with its default size.
        ArduinoSketchWriter.updatePanel(panel);
    }

    /** True when a panel holds no element. */
    public static boolean isSlotEmpty(int panel) {
        return textCounts[panel] + buttonCounts[panel] + switchCounts[panel] + sliderCounts[panel] + padCounts[panel]
                + accelerometerCounts[panel] + indicatorCounts[panel] + graphCounts[panel] + boxCounts[panel] == 0;
    }

    /**
     * Waits while the render thread draws an editor frame (editorFrameDrawing), which reads the selection
     * indices more than once: they change only between frames.
     */
    public final void awaitEditorFrameEnd() {
        while (editorFrameDrawing && panelView.running) Thread.yield();
    }

    /** The editor's panel changed: nothing stays selected. */
    public static void refreshPanel() {
        // Waits for the render thread's frame to end, so it never sees some indices cleared and
        // others still set.
        ScreenHelper.activity.awaitEditorFrameEnd();
        selectedTextIndex = -1;
        pendingIndex = -1;
        pendingSwitchIndexLevel = -1;
        selectedSliderIndex = -1;
        selectedPadIndex = -1;
        selectedAccelerometerIndex = -1;
        selectedIndicatorIndex = -1;
        pendingGraphIndex = -1;
        activeRow = -1;
    }

    /** The running panel changed size: its layout is worked out again. */
    public static void refreshDashboard() {
        ArduinoSketchWriter.updatePanel(currentPanel);
    }

    /** Runs the current panel: its elements' runtime state starts afresh. */
    public static void startDashboard() {
        int panel = currentPanel;
        for (int i = 0; i < sliderCounts[panel]; i++) {
            // Held state from an earlier run is dropped; a slider is held again only by a new
            // touch.
            sliderActive[i][panel] = false;
            initSlider(i);
        }
        for (int i = 0; i < indicatorCounts[panel]; i++) {
            // Buzzer state is indexed by element and shared by all panels, so the running panel's
            // buzzers start silent.
            buzzerPlaying[i] = false;
            buzzerStartTimes[i] = 0L;
        }
        for (int i = 0; i < graphCounts[panel]; i++) initGraph(i, true);
        for (int i = 0; i < boxCounts[panel]; i++) {
            // Limits come from the box type's capacities: type 4 holds 8 lines of 15 characters.
            boxRowLimits[i] = boxRowCapacities[boxTypes[i][panel]];
            boxColumnLimits[i] = boxColumnCapacities[boxTypes[i][panel]];
            boxLastLines[i] = -1;
            boxScrollOffsets[i] = 0;
            for (int line = 0; line < BOX_LINES; line++) {
                boxLines[i][line] = "";
                boxLineTypes[i][line] = 0;
            }
        }
        // Switched last: currentScreen is volatile, so the render loop that reads 2 also sees the
        // state set above.
        currentScreen = 2;
    }

    /** A slider's repeat timing starts afresh. */
    public static void initSlider(int slider) {
        // A last-send time of zero lies far in the past for the repeat timing.
        sliderLastSent[slider][currentPanel] = 0L;
    }

    /** A graph's samples start afresh. */
    public static void initGraph(int graph, boolean running) {
        sampleCounts[graph] = 0;
        timestamps[graph] = 0;
        for (int trace = 0; trace < MAX_TRACES; trace++) {
            latestX[graph][trace] = 0f;
            latestY[graph][trace] = 0f;
        }
    }

    /** A new sample was stored: an autoscaled graph's range grows to hold it. */
    public static void updateSeries(int graph) {
        int panel = currentPanel;
        // The newest sample's slot, with sampleCounts already counting it. With 100 points: count
        // 1 gives slot 0, count 100 slot 99, count 101 slot 0 again. graphDataPoints must be above
        // zero.
        int slot = (sampleCounts[graph] + graphDataPoints[graph][panel] - 1) % graphDataPoints[graph][panel];
        for (int trace = 0; trace < graphTraceCounts[graph][panel]; trace++) {
            float y = blocks[graph][trace][slot];
            if (graphAutoscaleY[graph][panel]) {
                if (y < graphYMins[graph][panel]) graphYMins[graph][panel] = y;
                if (y > graphYMaxes[graph][panel]) graphYMaxes[graph][panel] = y;
            }
            float x = rawBuffers[graph][trace][slot];
            // X ranges only for types above 5, the X-Y graphs (showSettingsDialog opens their
            // dialog with the X fields).
            if (graphTypes[graph][panel] > 5 && graphAutoscaleX[graph][panel]) {
                if (x < graphXMins[graph][panel]) graphXMins[graph][panel] = x;
                if (x > graphXMaxes[graph][panel]) graphXMaxes[graph][panel] = x;
            }
        }
    }

    /** Forgets a graph's samples. */
    public static void clearSeries(int graph) {
        sampleCounts[graph] = 0;
        timestamps[graph] = 0;
    }

    /**
     * Adds a character to monitor box `box`: a new line starts on a newline, when the line is
     * full, and when the direction changes (1 received, 2 sent).
     */
    public static void appendChar(char c, int direction, int box) {
        int line = boxLastLines[box];
        if (line < 0 || c == '\n' || boxLineTypes[box][line] != direction || boxLines[box][line].length() >= boxColumnLimits[box]) {
            line = (line + 1) % BOX_LINES;
            boxLastLines[box] = line;
            boxLines[box][line] = "";
            boxLineTypes[box][line] = direction;
            // The newline only ends the line; it is not stored.
            if (c == '\n') return;
        }
        boxLines[box][line] = boxLines[box][line] + c;
    }

    /** Every byte received while a panel runs goes to the terminal's lines. */
    public static void onKeyPressed(BlueToothMainActivity activity, char c) {
        // Locked on the list, as showTerminal locks it to read.
        synchronized (activity.terminalLines) {
            // The first character, or a newline, opens a new line: "ab\ncd" gives ["ab", "cd"].
            if (activity.terminalLines.isEmpty() || c == '\n') activity.terminalLines.add("");
            if (c != '\n') {
                int last = activity.terminalLines.size() - 1;
                activity.terminalLines.set(last, activity.terminalLines.get(last) + c);
            }
        }
    }

    /** Writes text to the link when it is open; called from several threads. */
    public static synchronized void sendText(String text) {
        // static synchronized, so sends from the UI, sensor and worker threads go out whole, one
        // after another; nothing is sent while the link cannot send or text is null.
        if (!canSend || outputStream == null || text == null) return;
        try {
            // String.getBytes uses the platform charset, UTF-8 on Android, so a non-ASCII
            // character goes out as several bytes.
            outputStream.write(text.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            // A failed write stops every later send until canSend is set true again.
            canSend = false;
        }
    }

    /** Sends a slider's value between its prefix and suffix. */
    public static void sendSliderValue(int slider, int value) {
        // Example: prefix "S", value 42, suffix "\n" sends "S42\n".
        sendText(sliderLabels[slider][currentPanel] + value + sliderCommands[slider][currentPanel]);
    }

    /** Sends a timed element's text. */
    public static void sendTimedValue(int id, String text, int flag) {
        sendText(text);
    }

    /** The leading integer of text: an optional sign and digits. */
    public static String digitsPrefix(String text) {
        int end = 0;
        // Examples: "-12ab" gives "-12", "abc" gives "" and "+" alone gives "+".
        if (end < text.length() && (text.charAt(end) == '-' || text.charAt(end) == '+')) end++;
        while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
        return text.substring(0, end);
    }

    /** The leading decimal number of text: an optional sign, digits and one point. */
    public static String numericPrefix(String text) {
        int end = 0;
        boolean point = false;
        if (end < text.length() && (text.charAt(end) == '-' || text.charAt(end) == '+')) end++;
        // Only the first point counts: "3.14.15" gives "3.14", "-.5x" gives "-.5".
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || (!point && text.charAt(end) == '.'))) {
            if (text.charAt(end) == '.') point = true;
            end++;
        }
        return text.substring(0, end);
    }
    /**
     * Removes element `index` of the current panel: the later elements of that kind move down one
     * place in each of its tables (indexed [element][panel]) and in its runtime tables (indexed
     * [element]), and the count drops by one.
     */
    private static void removeElement(int[] counts, int index, Object[] runtime, Object... tables) {
        // index must be below the kind's count on the current panel.
        int panel = currentPanel;
        // Example: five sliders, removing 1 moves 2-4 down to 1-3 and the count becomes 4;
        // removing the last only lowers the count.
        int last = counts[panel] - 1;
        for (Object table : tables) {
            Object[] rows = (Object[]) table;
            // java.lang.reflect.Array reads and writes rows of any element type, so this one loop
            // shifts int, long, float, boolean and String tables alike.
            for (int k = index; k < last; k++) Array.set(rows[k], panel, Array.get(rows[k + 1], panel));
        }
        for (Object table : runtime) {
            // The entry past the new last keeps its old value; the lowered count hides it.
            if (index < last) System.arraycopy(table, index + 1, table, index, last - index);
        }
        counts[panel] = last;
    }

    public static void removeText(int index) {
        removeElement(textCounts, index, new Object[] {},
                textTypes, textXs, textYs, textJustifications, textReds, textGreens, textBlues, textLabels,
                textCornerChars, textHasCornerChar);
    }

    public static void removeButton(int index) {
        removeElement(buttonCounts, index, new Object[] {},
                buttonTypes, buttonXs, buttonYs, buttonLabels, buttonCommands, buttonPressed);
    }

    public static void removeSwitch(int index) {
        removeElement(switchCounts, index, new Object[] {},
                switchTypes, switchXs, switchYs, switchRepeatTimes, switchStates, switchRepeatEnabled,
                switchLastSendTimes, switchLabels, switchCommands);
    }

    public static void removeSlider(int index) {
        removeElement(sliderCounts, index, new Object[] {},
                sliderTypes, sliderXs, sliderYs, sliderModes, sliderValues, sliderMins, sliderMaxes, sliderActive,
                sliderLabels, sliderCommands, sliderRepeat, sliderRepeatInterval, sliderLastSent);
    }

    public static void removePad(int index) {
        removeElement(padCounts, index, new Object[] {},
                padTypes, padXs, padYs, padRepeatTimes, padMinValues, padMaxValues, padCurrentValues,
                padPreviousValues, padRepeatEnabled, padStandardMode, padTouched, padLastSendTimes, padLabels,
                padValues, padDefaults);
    }

    public static void removeAccelerometer(int index) {
        removeElement(accelerometerCounts, index, new Object[] {},
                accelerometerTypes, accelerometerXs, accelerometerYs, accelerometerRepeatFlags,
                accelerometerIntervals, accelerometerLastSendTimes, accelerometerLabels, accelerometerCommands);
    }

    public static void removeIndicator(int index) {
        // A buzzer's playing state moves down with its indicator.
        removeElement(indicatorCounts, index, new Object[] {buzzerPlaying, buzzerStartTimes},
                indicatorTypes, indicatorXs, indicatorYs, indicatorMinValues, indicatorMaxValues, indicatorValues,
                indicatorLevels, indicatorStyles, indicatorChars, indicatorLabels, indicatorCommands);
    }

    public static void removeGraph(int index) {
        removeElement(graphCounts, index, new Object[] {},
                graphTypes, graphXs, graphYs, graphDataPoints, graphTraceCounts, graphLineSizes, graphMarkerSizes,
                graphLogX, graphLogY, graphAutoscaleX, graphAutoscaleY, graphLegend, graphGridX, graphGridY,
                graphExtraOptions, graphMinMax, graphXMins, graphXMaxes, graphYMins, graphYMaxes, graphChars,
                graphXLabels, graphLeftLabels, graphRightLabels, graphTraceColors, graphTraceLabels);
    }

    public static void removeBox(int index) {
        // boxLines rows move as whole arrays, so each remaining monitor keeps its text.
        removeElement(boxCounts, index, new Object[] {boxScrolling, boxLastTimes, boxRowLimits, boxColumnLimits, boxLastLines, boxScrollOffsets, boxLines, boxLineTypes},
                boxTypes, boxXs, boxYs, boxModes, boxLabels, boxCommands, boxDefaults);
    }


    // ---- touch input: home, calibration, running panel, connect screen; the back key ----

    /**
     * Touch input. The surface view handles no touches itself, so every touch that no view over it
     * takes comes here; it goes to the handler of the current screen and sub-state, which sets what
     * the render loop draws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are swallowed until the loader's resources are in.
        if (!resourcesLoaded) return true;
        int screen = currentScreen;
        if (screen == 0) {
            touchHome(event);
        } else if (screen == 1) {
            if (calibrationShown) touchCalibration(event);
            else if (editMode) touchEditor(event);
        } else if (screen == 2) {
            touchRun(event);
        } else if (screen == 3 || (screen == 9 && connectionMode == 2)) {
            // Screen 9 in mode 2 shares the connect screen's handler.
            touchConnect(event);
        } else if (screen == 4) {
            touchLibrary(event);
        } else {
            // Screens with no handler here get the platform's handling.
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The back key. Home: closes the pop-up menu, else leaves the app. Calibration: cancels it.
     * Editor: back to the home screen (the loader leaves screen 1 as it is). Library: home
     * (closeLibrary). Info screen: steps up the help pages (helpPage) before leaving. Other
     * screens: the loader thread takes them home (backRequested).
     */
    @Override
    public void onBackPressed() {
        int screen = currentScreen;
        if (screen == 0) {
            // An open pop-up menu takes the first back press; the next one leaves the app.
            if (backPending) backPending = false;
            else super.onBackPressed();
        } else if (screen == 1 && calibrationShown) {
            leaveCalibration();
        } else if (screen == 1) {
            // the terminal view (tab 11) gives the screen back to the panel view
            rootLayout.removeView(menuView);
            // Put back at index 0, under every view that lies over it.
            if (!menuAttached) {
                rootLayout.addView(mainLayout, 0);
                menuAttached = true;
            }
            editMode = false;
            calibrationFadeActive = false;
            currentScreen = 0;
            // Raises panelsChanged, as onFileLoaded does after a load, so the home screen shows
            // the edited panels.
            panelsChanged = true;
            refreshScreen();
        } else if (screen == 4) {
            closeLibrary();
        } else if (screen == 10 && helpPage == 2) {
            openHelpPage("ug_lib");
        } else if (screen == 10 && helpPage == 1) {
            openHelpPage("ug_start");
        } else {
            backRequested = true;
        }
    }

    /** True when (x, y) lies in the box at (left, top) of the given size. */
    private static boolean inside(float x, float y, float left, float top, float width, float height) {
        // Half-open: the right and bottom edges belong to the next box.
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    /** "" for null, so that texts can be joined. */
    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    // ---- home screen ----

    /**
     * Home screen: the side button opens the pop-up menu and any touch closes it again, an item
     * starting save, load or load from a web link; the thumbnail strip scrolls sideways and a tap
     * picks a panel; holding the panel line shows the notes bar; the banner opens the library, the
     * settings icon the preferences, and the icons open the connect, info, editor and run screens.
     */
    private void touchHome(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float button = sideButtonWidth;
        long now = System.currentTimeMillis();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = x;
            touchDownY = y;
            homeTouchTarget = 0;
            // While the pop-up menu is open, any touch-down closes it; a touch on an item also
            // opens that item's dialog, and nothing under the menu reacts.
            if (backPending) {
                backPending = false;
                if (inside(x, y, itemLeft, saveItemTop, itemRight - itemLeft, itemHeight)) {
                    dragging = true;
                    downTime = now;
                    // onTouchEvent already runs on the UI thread, so runOnUiThread runs the dialog
                    // at once.
                    runOnUiThread(() -> showSavePanelsDialog());
                } else if (inside(x, y, itemLeft, loadItemTop, itemRight - itemLeft, itemHeight)) {
                    loadItemPressed = true;
                    upTime = now;
                    runOnUiThread(() -> showLoadPanelsDialog());
                } else if (inside(x, y, itemLeft, webItemTop, itemRight - itemLeft, itemHeight)) {
                    isRunning = true;
                    webLinkPressTime = now;
                    runOnUiThread(() -> showWebLinkDialog());
                }
                return;
            }
            // The drawn banner's own height, or the height it is scaled to while it is not loaded
            // yet.
            float bannerHeight = canvasBitmap != null ? canvasBitmap.getHeight() : screenHeight * 0.1f;
            if (inside(x, y, sideButtonX, sideButtonY, button, button)) {
                backPending = true;
                touchActive = true;
                menuOpenTime = now;
            } else if (inside(x, y, connectIconX, connectIconY, button, button)) {
                leaveHome(3);
                // With auto scan on, a scan starts as the connect screen opens.
                if (autoScanEnabled) startScan();
            } else if (inside(x, y, infoIconX, infoIconY, button, button)) {
                showInfoScreen();
            } else if (inside(x, y, settingsIconX, settingsIconY, button, button)) {
                runOnUiThread(() -> showPreferencesDialog());
            } else if (inside(x, y, editIconX, editIconY, button, button)) {
                if (currentPanel >= 0) {
                    refreshPanel();
                    // the editor may open on its grid size tab: it shows this panel's size
                    editorLoadGridSize();
                    calibrationShown = false;
                    editMode = true;
                    leaveHome(1);
                }
            } else if (inside(x, y, terminalIconX, terminalIconY, button, button)) {
                // Running needs a link to send to, Bluetooth or network.
                if (currentPanel >= 0 && (connected || networkConnected)) {
                    uiHandler.post(hideAdRunnable);
                    startDashboard();
                }
            } else if (inside(x, y, 0.0f, canvasBitmapY, screenWidth, bannerHeight)) {
                canvasButtonPressed = true;
                homeTouchTarget = 2;
            } else if (y >= thumbRowY1 && y < thumbRowY2 + thumbHeight) {
                // The drag scrolls from where the strip stood at touch-down.
                scrollStartOffset = scrollOffset;
                homeTouchTarget = 1;
            } else if (y >= panelTextTop && y < dividerY3 && x < editIconX) {
                notesPressed = true;
                homeTouchTarget = 3;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (homeTouchTarget == 1) {
                float dx = x - touchDownX;
                // Scrolling starts only past the touch slop, so a slightly shaky tap still picks a
                // thumbnail.
                if (!scrolling && Math.abs(dx) > ViewConfiguration.get(this).getScaledTouchSlop()) scrolling = true;
                // Clamped to 0..scrollExtent; dragging left (dx < 0) brings later panels into
                // view.
                if (scrolling) scrollOffset = Math.max(0.0f, Math.min(scrollExtent, scrollStartOffset - dx));
            } else if (homeTouchTarget == 2) {
                float bannerHeight = canvasBitmap != null ? canvasBitmap.getHeight() : screenHeight * 0.1f;
                // Sliding off the banner un-presses it, and sliding back presses it again.
                canvasButtonPressed = inside(x, y, 0.0f, canvasBitmapY, screenWidth, bannerHeight);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean up = action == MotionEvent.ACTION_UP;
            // A tap picks the panel under the touch-down point; a scroll picks none.
            if (up && homeTouchTarget == 1 && !scrolling) {
                int panel = thumbnailAt(touchDownX, touchDownY);
                if (panel >= 0) currentPanel = panel;
            }
            // Only a release still on the banner opens the library; a cancel never does.
            if (up && homeTouchTarget == 2 && canvasButtonPressed) showLibrary();
            canvasButtonPressed = false;
            scrolling = false;
            notesPressed = false;
            homeTouchTarget = 0;
        }
    }

    /** The panel whose thumbnail lies under (x, y), as the render loop places them; -1 for none. */
    private static int thumbnailAt(float x, float y) {
        float step = thumbWidth + thumbGap;
        // Example at 1080 wide (step 439.2, gap 43.2, no scroll): x = 500 gives column 1, whose
        // thumbnail spans 482.4 to 878.4; on the top row that is panel 2.
        int column = (int) Math.floor((x + scrollOffset - thumbGap) / step);
        float left = column * step - scrollOffset + thumbGap;
        // A touch in the gap before a thumbnail finds no panel.
        if (column < 0 || x < left || x >= left + thumbWidth) return -1;
        int row;
        if (y >= thumbRowY1 && y < thumbRowY1 + thumbHeight) row = 0;
        else if (y >= thumbRowY2 && y < thumbRowY2 + thumbHeight) row = 1;
        else return -1;
        int panel = column * 2 + row;
        // Past the tenth column there are no panels.
        return panel < PANELS ? panel : -1;
    }

    /** Leaves the home screen for another one; the ad banner comes off (ActivityRunnable task 0). */
    private void leaveHome(int screen) {
        // The banner comes off through the main thread's queue, after the touch is handled.
        uiHandler.post(hideAdRunnable);
        currentScreen = screen;
    }

    // ---- connect screen ----

    /**
     * Connect screen: scan, pair (mode 0), connect and disconnect buttons,
     * and the rows of the device lists drawn by ArduinoSketchWriter (discovered devices on the
     * left: selectedDevice; paired devices on the right, mode 0: connectIndex) or by
     * ConnectionHelper (mode 2: selectedListIndex).
     */
    private void touchConnect(MotionEvent event) {
        // Only touch-down counts, so a finger dragged onto a button does not press it.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return;
        float x = event.getX();
        float y = event.getY();
        float button = sideButtonWidth;
        long now = System.currentTimeMillis();
        int mode = connectionMode;
        // Mode 2 is the network link; modes 0 and 1 use Bluetooth.
        boolean linked = mode == 2 ? networkConnected : connected;
        if (inside(x, y, scanButtonX, scanButtonY, button, button)) {
            if (mode != 2) {
                startScan();
            } else if (!connecting) {
                scanPressed = true;
                scanPressTime = now;
                // In mode 2 the press only raises flags; pendingHelperUpdate is one of the loader
                // loop's requests.
                pendingHelperUpdate = true;
            }
        } else if (inside(x, y, connectButtonX, connectButtonY, connectButtonWidth, connectButtonHeight)) {
            if (mode != 2) {
                connectChosen();
            } else if (selectedListIndex >= 0 && !connecting && !networkConnected) {
                connectPressed = true;
                connectPressTime = now;
            }
        } else if (mode == 0 && inside(x, y, pairButtonX, pairButtonY, button, button)) {
            pairChosen();
        } else if (linked && inside(x, y, disconnectButtonX, disconnectButtonY, button, button)) {
            confirmDisconnect();
        } else if (mode == 2) {
            // Integer.MAX_VALUE lifts the device count limit: any row that fits on screen counts.
            int row = deviceRow(x, y, topOffset, layoutMargin, screenWidth * 0.5f - layoutMargin, Integer.MAX_VALUE);
            if (row >= 0) {
                selectedListIndex = row;
                ConnectionHelper.applyListSelection();
            }
        } else if (discoveryView == null || discoveryView.getParent() == null) {
            // Reached only while no discoveryView lies over the lists. Mode 0 counts found devices
            // by itemCount, mode 1 by deviceCount.
            int found = mode == 0 ? itemCount : deviceCount;
            int row = deviceRow(x, y, topOffset, layoutMargin, screenWidth * 0.5f - layoutMargin, found);
            if (row >= 0) {
                selectedDevice = row;
            } else if (mode == 0) {
                // In mode 0 a touch beside the found list may hit the paired list on the right.
                row = deviceRow(x, y, secondTopOffset, screenWidth * 0.5f + layoutMargin, screenWidth - layoutMargin, pairedDevices().length);
                if (row >= 0) connectIndex = row;
            }
        }
    }

    /**
     * The row of a device list under (x, y), or -1. The list is laid out as the screen drawers lay
     * it out: under the title whose baseline is titleY, rows of 0.085 of the smaller screen side,
     * down to the buttons; only rows that fit and that hold a device (count) count.
     */
    private static int deviceRow(float x, float y, float titleY, float left, float right, int count) {
        float unit = Math.min(screenWidth, screenHeight);
        // Rows begin 0.02 of the short side below the title baseline; at 1080 wide each row is
        // 91.8 px.
        float top = titleY + unit * 0.02f;
        float bottom = screenHeight - layoutMargin;
        // The button row cuts the list short only when it lies more than two rows below the list's
        // top.
        if (scanButtonY > top + unit * 0.17f && scanButtonY - layoutMargin < bottom) bottom = scanButtonY - layoutMargin;
        if (connectButtonY > top + unit * 0.17f && connectButtonY - layoutMargin < bottom) bottom = connectButtonY - layoutMargin;
        float rowHeight = unit * 0.085f;
        if (x < left || x > right || y < top) return -1;
        int row = (int) ((y - top) / rowHeight);
        // A row that would cross the bottom does not count, even if a device is in it.
        if (row >= count || top + rowHeight * (row + 1) > bottom) return -1;
        return row;
    }

    /** The paired devices, in the order the connect screen lists them. */
    public static BluetoothDevice[] pairedDevices() {
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
                // A fresh copy each call; rows are read by index from it, so the order holds only
                // while the paired set stays the same.
                if (bonded != null) return bonded.toArray(new BluetoothDevice[0]);
            }
        } catch (SecurityException e) {
            // no Bluetooth permission: no paired devices
        }
        return new BluetoothDevice[0];
    }

    /**
     * Scan button (modes 0 and 1, while Bluetooth is on and nothing connects or scans): the found
     * list starts empty and a classic discovery (mode 0) or an LE scan (mode 1) starts.
     */
    private void startScan() {
        if (!bluetoothEnabled || !isBluetoothOn || connecting || bluetoothAdapter == null) return;
        try {
            if (connectionMode == 0) {
                // A classic discovery that is already running is left to finish.
                if (bluetoothAdapter.isDiscovering()) return;
                scanPressed = true;
                scanPressTime = System.currentTimeMillis();
                // Mode 0 fills the found list through itemCount; deviceCount is left as it is.
                itemCount = 0;
                selectedDevice = -1;
                bluetoothAdapter.startDiscovery();
            } else if (connectionMode == 1) {
                // The LE scan gives no running state to ask for, so the discovering flag guards a
                // second start.
                if (discovering || leScanCallback == null) return;
                scanPressed = true;
                scanPressTime = System.currentTimeMillis();
                itemCount = 0;
                deviceCount = 0;
                selectedDevice = -1;
                bluetoothAdapter.startLeScan(leScanCallback);
                // Set after startLeScan returns, so a SecurityException leaves discovering false.
                discovering = true;
            }
        } catch (SecurityException e) {
            // no Bluetooth permission: nothing is scanned
        }
    }

    /**
     * Pair button (mode 0): pairs with the chosen found device; when the pairing ends,
     * onDeviceBonded connects to it.
     */
    private void pairChosen() {
        int row = selectedDevice;
        // The chosen row must hold a found device, and no other pairing may be running.
        if (!bluetoothEnabled || !isBluetoothOn || bondingInProgress || row < 0 || row >= itemCount || foundDevices[row] == null) return;
        pairPressed = true;
        pairPressTime = System.currentTimeMillis();
        // Kept for connectClassic, which onDeviceBonded calls once the bond forms.
        deviceName = orEmpty(foundDeviceNames[row]);
        deviceAddress = orEmpty(foundDeviceAddresses[row]);
        try {
            // Discovery stops first; connecting and pairing go slowly while it runs.
            bluetoothAdapter.cancelDiscovery();
            if (foundDevices[row].createBond()) {
                // Only a started bond raises the flag; createBond returns false when it cannot
                // start.
                bondingInProgress = true;
                bondStartTime = System.currentTimeMillis();
            }
        } catch (SecurityException e) {
            // no Bluetooth permission: no pairing
        }
    }

    /**
     * Connect button (modes 0 and 1): connects to the chosen device, a paired one in mode 0
     * (connectIndex), a found one in mode 1 (selectedDevice).
     */
    private void connectChosen() {
        if (!bluetoothEnabled || !isBluetoothOn || connecting) return;
        try {
            if (connectionMode == 0) {
                BluetoothDevice[] paired = pairedDevices();
                // A paired list changed since the tap can leave connectIndex out of range: nothing
                // happens then.
                if (connectIndex < 0 || connectIndex >= paired.length) return;
                deviceName = orEmpty(paired[connectIndex].getName());
                deviceAddress = orEmpty(paired[connectIndex].getAddress());
            } else {
                if (selectedDevice < 0 || selectedDevice >= deviceCount) return;
                deviceName = orEmpty(foundDeviceNames[selectedDevice]);
                deviceAddress = orEmpty(foundDeviceAddresses[selectedDevice]);
            }
            connectPressed = true;
            connectPressTime = System.currentTimeMillis();
            bluetoothAdapter.cancelDiscovery();
        } catch (SecurityException e) {
            // no Bluetooth permission: the device could not be read
            return;
        }
        // Outside the try: reached only once the device's name and address were read.
        connectClassic();
    }

    /**
     * Disconnect button: asks first. While the question shows, the button looks pressed and a
     * dropped link shows no "Connection Lost!" (dialogShown).
     */
    private void confirmDisconnect() {
        dialogShown = true;
        // Mode 2 names the chosen network device; otherwise the connected Bluetooth device.
        String name = connectionMode == 2 ? deviceName : connectedName;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Disconnect")
                .setMessage("Disconnect from " + orEmpty(name) + "?")
                .setPositiveButton("OK", (d, which) -> disconnect())
                .setNegativeButton("Cancel", null)
                .create();
        // Cleared however the dialog closes: OK, Cancel or back.
        dialog.setOnDismissListener(d -> dialogShown = false);
        dialog.show();
    }

    /**
     * Ends the link: nothing more is sent, the connection thread closes the streams
     * (closeRequested), then the socket is closed, off the UI thread.
     */
    private void disconnect() {
        if (connectionMode == 2) {
            // Mode 2 only drops the network flag; no socket is involved.
            networkConnected = false;
            return;
        }
        connected = false;
        // Sending stops before the socket closes, so no new send starts on a closing link.
        canSend = false;
        streamsOpen = false;
        final BluetoothSocket closing = socket;
        closeRequested = true;
        new Thread(() -> {
            // Waits up to one second, polling every 5 ms, for the connection thread to clear
            // closeRequested, then closes the socket anyway.
            long end = System.currentTimeMillis() + 1000L;
            while (closeRequested && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                    return;
                }
            }
            try {
                // Closing a BluetoothSocket also ends a read blocked on its stream.
                if (closing != null) closing.close();
            } catch (IOException e) {
                // already closed
            }
            // Cleared only when no newer socket replaced it meanwhile.
            if (socket == closing) socket = null;
        }).start();
    }

    // ---- run screen ----

    /**
     * Run screen: each finger holds the control it went down on. A button sends its press text
     * (buttonLabels) and, on release, its release text (buttonCommands); a switch toggles and sends
     * its on text (switchLabels) or off text (switchCommands); a slider follows the finger and
     * sends its value on change (mode 0) or on release (mode 1); a pad sends as its kind says; a
     * send box asks for text to send.
     */
    private void touchRun(MotionEvent event) {
        int action = event.getActionMasked();
        // For POINTER_DOWN and POINTER_UP the action index names the finger that changed.
        int pointer = event.getActionIndex();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            runPress(event.getPointerId(pointer), event.getX(pointer), event.getY(pointer));
        } else if (action == MotionEvent.ACTION_MOVE) {
            // MOVE carries every finger, so each held control follows its own finger.
            for (int i = 0; i < event.getPointerCount(); i++) runMove(event.getPointerId(i), event.getX(i), event.getY(i));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            runRelease(event.getPointerId(pointer));
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancel lets go of all ten slots, held or not.
            for (int id = 0; id < runTouchKind.length; id++) runRelease(id);
        }
    }

    /** True when grid cell (col, row) lies in the footprint at (x, y) of w x h cells. */
    private static boolean covers(int x, int y, int w, int h, int col, int row) {
        return col >= x && col < x + w && row >= y && row < y + h;
    }

    /** A finger went down on the running panel: the control in that cell reacts and is held. */
    private void runPress(int id, float x, float y) {
        int p = currentPanel;
        // No panel running, or a pointer ID of 10 or more: the touch is ignored.
        if (p < 0 || id >= runTouchKind.length) return;
        float u = panelIconSizes[p];
        float left = panelOriginsX[p];
        float top = panelOriginsY[p];
        // A touch outside the panel's grid does nothing.
        if (x < left || y < top || x >= left + panelGridWidths[p] * u || y >= top + panelGridHeights[p] * u) return;
        // The cell under the finger: 250 px right of the origin with 100 px cells is column 2.
        int col = (int) ((x - left) / u);
        int row = (int) ((y - top) / u);
        long now = System.currentTimeMillis();
        // Kinds are tried in a fixed order, buttons first, and the first covering element takes
        // the finger.
        for (int i = 0; i < buttonCounts[p]; i++) {
            // Button types count from 1; a type of 0 never matches.
            int type = buttonTypes[i][p] - 1;
            if (type >= 0 && covers(buttonXs[i][p], buttonYs[i][p], buttonWidths[type], buttonHeights[type], col, row)) {
                buttonPressed[i][p] = true;
                clickFeedback();
                sendText(buttonLabels[i][p]);
                runTouchKind[id] = 1;
                runTouchIndex[id] = i;
                return;
            }
        }
        for (int i = 0; i < switchCounts[p]; i++) {
            int type = switchTypes[i][p];
            if (covers(switchXs[i][p], switchYs[i][p], switchWidths[type], switchHeights[type], col, row)) {
                boolean on = !switchStates[i][p];
                switchStates[i][p] = on;
                // The switch's repeat timing starts from this press.
                switchLastSendTimes[i][p] = now;
                clickFeedback();
                sendText(on ? switchLabels[i][p] : switchCommands[i][p]);
                runTouchKind[id] = 2;
                runTouchIndex[id] = i;
                return;
            }
        }
        for (int i = 0; i < sliderCounts[p]; i++) {
            int type = sliderTypes[i][p];
            if (covers(sliderXs[i][p], sliderYs[i][p], sliderWidths[type], sliderHeights[type], col, row)) {
                sliderActive[i][p] = true;
                runTouchKind[id] = 3;
                runTouchIndex[id] = i;
                sliderTo(i, x, y);
                return;
            }
        }
        for (int i = 0; i < padCounts[p]; i++) {
            int type = padTypes[i][p];
            if (covers(padXs[i][p], padYs[i][p], padWidths[type], padHeights[type], col, row)) {
                // A direction pad starts at rest, so padTo sends the direction under the finger
                // even when it matches the last hold's.
                if (type < 2) padCurrentValues[i][p] = 0;
                runTouchKind[id] = 4;
                runTouchIndex[id] = i;
                padTo(i, x, y);
                padTouched[i][p] = true; // after the first send: the auto-repeat sender resends from here
                return;
            }
        }
        for (int i = 0; i < boxCounts[p]; i++) {
            int type = boxTypes[i][p];
            // Send boxes only (types 0-2); a touch on a monitor does nothing and the finger holds
            // nothing.
            if (type < 3 && covers(boxXs[i][p], boxYs[i][p], boxWidths[type], boxHeights[type], col, row)) {
                askSendBoxText(i);
                return;
            }
        }
    }

    /** A held finger moved: a held slider or pad follows it. */
    private void runMove(int id, float x, float y) {
        // Pointer IDs of 10 or more hold nothing.
        if (id >= runTouchKind.length) return;
        if (runTouchKind[id] == 3) sliderTo(runTouchIndex[id], x, y);
        else if (runTouchKind[id] == 4) padTo(runTouchIndex[id], x, y);
    }

    /** A finger was lifted: its button sends its release text, its slider or pad lets go. */
    private void runRelease(int id) {
        if (id >= runTouchKind.length) return;
        int kind = runTouchKind[id];
        int i = runTouchIndex[id];
        int p = currentPanel;
        // The slot is freed first, so a released finger never acts again.
        runTouchKind[id] = 0;
        if (p < 0) return;
        // Checked against the count, because the element may have been removed while held.
        if (kind == 1 && i < buttonCounts[p]) {
            buttonPressed[i][p] = false;
            sendText(buttonCommands[i][p]);
        } else if (kind == 3 && i < sliderCounts[p]) {
            sliderActive[i][p] = false;
            // Mode 1 sends the final value only now.
            if (sliderModes[i][p] != 0) sendSliderValue(i, sliderValues[i][p]);
        } else if (kind == 4 && i < padCounts[p]) {
            padTouched[i][p] = false;
            padRelease(i);
        }
    }

    /**
     * Slider `i` takes the value under the finger, on its track as drawIndicator draws it at full
     * scale (horizontal, vertical with the minimum at the bottom, or a knob turning from -135 to
     * +135 degrees); in mode 0 a changed value is sent at once.
     */
    private void sliderTo(int i, float fx, float fy) {
        int p = currentPanel;
        float u = panelIconSizes[p];
        float x = panelOriginsX[p] + sliderXs[i][p] * u;
        float y = panelOriginsY[p] + sliderYs[i][p] * u;
        int type = sliderTypes[i][p];
        float w = sliderWidths[type] * u;
        float h = sliderHeights[type] * u;
        float fraction;
        // Knob sliders (types 4 and up): the angle from straight up, clockwise; -135 degrees gives
        // 0, 0 gives 0.5 and +135 gives 1.
        if (type >= 4) {
            double angle = Math.toDegrees(Math.atan2(fx - (x + w * 0.5f), (y + h * 0.5f) - fy));
            fraction = (float) ((angle + 135.0) / 270.0);
        } else if (w >= h) {
            // The knob's centre runs from half a cell in at one end to half a cell in at the
            // other: a 5-cell track with 100 px cells spans 400 px.
            fraction = (fx - x - u * 0.5f) / (w - u);
        } else {
            // Vertical: measured upwards, from half a cell above the bottom.
            fraction = (y + h - u * 0.5f - fy) / (h - u);
        }
        fraction = Math.max(0.0f, Math.min(1.0f, fraction));
        int min = sliderMins[i][p];
        // Example: range 0-100 at fraction 0.5 gives 50; Math.round takes halves upwards.
        int value = Math.round(min + fraction * (sliderMaxes[i][p] - min));
        // Only a changed value is stored and, in mode 0, sent.
        if (value != sliderValues[i][p]) {
            sliderValues[i][p] = value;
            if (sliderModes[i][p] == 0) sendSliderValue(i, value);
        }
    }

    /**
     * Pad `i` follows the finger. A 4-way or 8-way pad sends prefix (padLabels) + the direction's
     * text from padValues (1 up, 2 right, 3 down, 4 left, 5-8 the diagonals of the 8-way pad) +
     * suffix (padDefaults) when the direction changes; the middle third is no direction. A free or
     * touch pad sends prefix + "X<x>,Y<y>" (padStandardMode) or "R<r>,A<degrees>" + suffix,
     * x and y between padMinValues and padMaxValues, when they change (padCurrentValues and
     * padPreviousValues hold them; for a direction pad padCurrentValues holds the direction).
     */
    private void padTo(int i, float fx, float fy) {
        int p = currentPanel;
        float u = panelIconSizes[p];
        int type = padTypes[i][p];
        float w = padWidths[type] * u;
        float h = padHeights[type] * u;
        float dx = fx - (panelOriginsX[p] + padXs[i][p] * u + w * 0.5f);
        // dy is positive upwards, unlike screen y.
        float dy = (panelOriginsY[p] + padYs[i][p] * u + h * 0.5f) - fy;
        if (type < 2) {
            int direction = 0;
            // Within w / 6 of the centre, the middle third of the pad, is direction 0.
            if (Math.hypot(dx, dy) >= w / 6.0f) {
                if (type == 0) {
                    // Ties between the axes go to up or down.
                    if (Math.abs(dy) >= Math.abs(dx)) direction = dy > 0 ? 1 : 3;
                    else direction = dx > 0 ? 2 : 4;
                } else {
                    // clockwise from up in 45 degree steps: up, up-right, right, ... up-left
                    int[] sectors = {1, 5, 2, 6, 3, 7, 4, 8};
                    double angle = Math.toDegrees(Math.atan2(dx, dy));
                    // Example: 45 degrees gives index 9 % 8 = 1, up-right (5); -90 degrees gives
                    // 270 / 45 = 6, left (4).
                    direction = sectors[(int) Math.round((angle + 360.0) / 45.0) % 8];
                }
            }
            if (direction != padCurrentValues[i][p]) {
                padCurrentValues[i][p] = direction;
                sendPadDirection(i, direction);
            }
            return;
        }
        // Offsets from the centre scaled to -1..1 and held at the edge once the finger leaves the
        // pad.
        float nx = Math.max(-1.0f, Math.min(1.0f, dx / (w * 0.5f)));
        float ny = Math.max(-1.0f, Math.min(1.0f, dy / (h * 0.5f)));
        sendPadPosition(i, nx, ny);
    }

    /** A pad was let go: a direction pad sends its rest text, a free pad springs back to its centre. */
    private void padRelease(int i) {
        int p = currentPanel;
        int type = padTypes[i][p];
        if (type < 2) {
            if (padCurrentValues[i][p] != 0) sendPadDirection(i, 0);
            padCurrentValues[i][p] = 0;
        } else if (type == 2) {
            // Touch pads (types 3-6) keep their last position.
            sendPadPosition(i, 0.0f, 0.0f);
        }
    }

    /** Sends a direction pad's text for `direction` (0 = the rest text) between prefix and suffix. */
    private static void sendPadDirection(int i, int direction) {
        int p = currentPanel;
        // The -1 limit keeps empty fields, so "a,,c" gives three texts and direction 1 sends an
        // empty one.
        String[] texts = orEmpty(padValues[i][p]).split(",", -1);
        // A direction beyond the listed texts sends nothing and leaves the send time alone.
        if (direction >= texts.length) return;
        padLastSendTimes[i][p] = System.currentTimeMillis();
        sendText(orEmpty(padLabels[i][p]) + texts[direction] + orEmpty(padDefaults[i][p]));
    }

    /** Sends a free or touch pad's position (-1..1 each way, up positive) when its values change. */
    private static void sendPadPosition(int i, float nx, float ny) {
        int p = currentPanel;
        int min = padMinValues[i][p];
        int range = padMaxValues[i][p] - min;
        int first;
        int second;
        if (padStandardMode[i][p]) {
            // X,Y: -1..1 maps onto min..max; with 0-100 the centre is 50 and the right edge 100.
            first = Math.round(min + (nx + 1.0f) * 0.5f * range);
            second = Math.round(min + (ny + 1.0f) * 0.5f * range);
        } else {
            // R,A: the distance from the centre, capped at 1, over the range; the angle in degrees
            // counter-clockwise from the right, so straight up is 90.
            first = Math.round(min + Math.min(1.0f, (float) Math.hypot(nx, ny)) * range);
            second = (int) Math.round((Math.toDegrees(Math.atan2(ny, nx)) + 360.0) % 360.0);
        }
        // Nothing is sent while both values stay the same.
        if (first == padCurrentValues[i][p] && second == padPreviousValues[i][p]) return;
        // These two fields are the values resendPad sends, for the repeat sender too.
        padCurrentValues[i][p] = first;
        padPreviousValues[i][p] = second;
        resendPad(i);
    }

    /**
     * Sends what pad `i` sends now, changed or not (the auto-repeat sender resends a held pad
     * through it): a direction pad its current direction's text, a free or touch pad prefix +
     * "X<x>,Y<y>" (padStandardMode) or "R<r>,A<degrees>" + suffix from its current values.
     */
    public static void resendPad(int i) {
        int p = currentPanel;
        if (padTypes[i][p] < 2) {
            sendPadDirection(i, padCurrentValues[i][p]);
            return;
        }
        String x = padStandardMode[i][p] ? "X" : "R";
        String y = padStandardMode[i][p] ? ",Y" : ",A";
        padLastSendTimes[i][p] = System.currentTimeMillis();
        // Example: prefix "P", values 50 and 20, suffix "\n" in X,Y mode sends "PX50,Y20\n".
        sendText(orEmpty(padLabels[i][p]) + x + padCurrentValues[i][p] + y + padPreviousValues[i][p] + orEmpty(padDefaults[i][p]));
    }

    /**
     * Send box `box`: asks for a line of text, starting from the box's text (boxLabels), and sends
     * it between its start and end texts.
     */
    private void askSendBoxText(final int box) {
        // The panel is taken now, so OK sends the texts of the panel the dialog was opened on.
        final int panel = currentPanel;
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setText(orEmpty(boxLabels[box][panel]));
        new AlertDialog.Builder(this)
                .setTitle("Send")
                .setView(input)
                .setPositiveButton("Send", (dialog, which) -> sendBoxText(box, panel, input.getText().toString()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Sends start text (boxCommands) + text + end text (boxDefaults) of send box `box`, and shows
     * what was sent in the panel's monitors that show sent text (mode 1 both, 2 sent).
     */
    private static void sendBoxText(int box, int panel, String text) {
        String message = orEmpty(boxCommands[box][panel]) + text + orEmpty(boxDefaults[box][panel]);
        sendText(message);
        for (int i = 0; i < boxCounts[panel]; i++) {
            // Monitors only (types 3 and up) in mode 1 or 2; each character goes in as sent text
            // (direction 2).
            if (boxTypes[i][panel] >= 3 && (boxModes[i][panel] == 1 || boxModes[i][panel] == 2)) {
                for (int c = 0; c < message.length(); c++) appendChar(message.charAt(c), 2, i);
            }
        }
    }

    /**
     * While a panel runs, each accelerometer sends its reading less the calibration offsets:
     * prefix (accelerometerLabels) + the values its type names (Ax,Ay,Az / Ax / Ay / Az /
     * roll,pitch / roll / pitch) + suffix (accelerometerCommands), on every update or, with its
     * repeat flag, once per interval. Called from onSensorChanged.
     */
    public void sendAccelerometers() {
        int p = currentPanel;
        // Called on every sensor event, but sends only while a panel runs.
        if (currentScreen != 2 || p < 0) return;
        long now = System.currentTimeMillis();
        float ax = accelerometerReading[0] - calibrationOffsets[0];
        float ay = accelerometerReading[1] - calibrationOffsets[1];
        float az = accelerometerReading[2] - calibrationOffsets[2];
        // Roll from y and z, pitch from x against the y-z plane; a calibrated device lying flat
        // reads 0 for both.
        long roll = Math.round(Math.toDegrees(Math.atan2(ay, az)));
        long pitch = Math.round(Math.toDegrees(Math.atan2(-ax, Math.hypot(ay, az))));
        for (int i = 0; i < accelerometerCounts[p]; i++) {
            // With the repeat flag, an element sends at most once per interval; without it, on
            // every event.
            if (accelerometerRepeatFlags[i][p] != 0 && now - accelerometerLastSendTimes[i][p] < accelerometerIntervals[i][p]) continue;
            accelerometerLastSendTimes[i][p] = now;
            String values;
            switch (accelerometerTypes[i][p]) {
                // Locale.US keeps the decimal point a '.', whatever the device's language.
                case 1: values = String.format(Locale.US, "%.2f", ax); break;
                case 2: values = String.format(Locale.US, "%.2f", ay); break;
                case 3: values = String.format(Locale.US, "%.2f", az); break;
                case 4: values = roll + "," + pitch; break;
                case 5: values = String.valueOf(roll); break;
                case 6: values = String.valueOf(pitch); break;
                default: values = String.format(Locale.US, "%.2f,%.2f,%.2f", ax, ay, az);
            }
            sendText(orEmpty(accelerometerLabels[i][p]) + values + orEmpty(accelerometerCommands[i][p]));
        }
    }

    /** The click sound and the short vibration of a pressed control, as the preferences allow. */
    private static void clickFeedback() {
        // clickSoundId stays 0 until prepareResources loads the sound.
        if (soundEffectsEnabled && clickSoundId != 0 && soundPool != null) soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.0f);
        // hasVibrator guards a device without one.
        if (hasVibrator && vibrationEnabled && buttonVibrationEnabled) vibrator.vibrate(vibrateDuration);
    }

    // ---- accelerometer calibration ----

    /**
     * Calibration screen: holding marker 1 (step 1, lying flat) or, after it, marker 2 (step 2,
     * standing) for 2 s completes that step (the render loop times the hold; lifting earlier ends
     * it); "Clear CAL" forgets the calibration; "Cancel" leaves for the editor.
     */
    private void touchCalibration(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        long now = System.currentTimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            // Touches a little past the tick ring still count.
            float reach = tickRadius * 1.1f;
            // Marker 1 only before step 1 is done, marker 2 only after it, neither once settled.
            if (!settled && !firstPointSet && Math.hypot(x - ring1X, y - ring1Y) <= reach) {
                marker1Held = true;
                marker1HoldStart = now;
                marker1Highlighted = true;
                marker1PressTime = now;
            } else if (!settled && firstPointSet && Math.hypot(x - ring2X, y - ring2Y) <= reach) {
                marker2Held = true;
                marker2HoldStart = now;
                marker2Highlighted = true;
                marker2PressTime = now;
            } else if (inside(x, y, clearButtonX, clearButtonY, clearButtonWidth, clearButtonHeight)) {
                clearPressed = true;
                clearPressTime = now;
                // Cleared at touch-down; the render loop times the message from clearedAt.
                clearCalibration();
                clearedMessageShown = true;
                clearedAt = now;
            } else if (inside(x, y, cancelButtonX, cancelButtonY, cancelButtonWidth, cancelButtonHeight)) {
                cancelPressed = true;
                cancelPressTime = now;
                leaveCalibration();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (marker1Held) {
                marker1Held = false;
                marker1Highlighted = false;
            }
            if (marker2Held) {
                marker2Held = false;
                marker2Highlighted = false;
            }
        }
    }

    /** Forgets the accelerometer calibration, also in the preferences. */
    private void clearCalibration() {
        calibrationOffsets[0] = 0.0f;
        calibrationOffsets[1] = 0.0f;
        calibrationOffsets[2] = 0.0f;
        // Stored as zeros, so the next start reads no calibration.
        getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit()
                .putFloat("calX", 0.0f).putFloat("calY", 0.0f).putFloat("calZ", 0.0f).apply();
    }

    /**
     * Leaves the calibration screen for the editor, which fades back in (exitFadeActive), and puts
     * the ad banner back as DispatchTask 24 does at the end of a calibration.
     */
    private void leaveCalibration() {
        marker1Held = false;
        marker2Held = false;
        calibrationShown = false;
        // idleSince starts the editor's fade-in clock.
        idleSince = System.currentTimeMillis();
        exitFadeActive = true;
        // Added only when the banner exists and is off the screen, so it is never added twice.
        if (adCreated && !adVisible && adView != null) {
            rootLayout.addView(adView);
            adVisible = true;
        }
    }

    // ---- the editor ----

    /** Number of rows ArduinoSketchWriter.drawMenuTabs draws (tabs 0-14). */
    private static final int EDITOR_TABS = 15;

    /**
     * The editor's touch handler (screen 1 with editMode): category tabs, palette strip (scroll and
     * drag onto the grid), select / move / delete placed elements, settings button, header panel
     * arrows, grid size tab, panel pages 9 and 10, the accelerometer tab's CAL button. It sets only
     * what the render loop draws from; hit boxes come from the geometry the drawing uses.
     */
    public final boolean touchEditor(MotionEvent event) {
        // calibration (and the fade into it) owns the screen
        if (calibrationShown || calibrationFadeActive) return true;
        // Every field the handlers below change is changed between frames.
        awaitEditorFrameEnd();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                editorDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                editorMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                editorUp(x, y, true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture without placing, moving or deleting anything.
                editorUp(x, y, false);
                break;
            default:
                break;
        }
        return true;
    }

    /** Touch-down: decides what the gesture acts on from the area under the finger. */
    private void editorDown(float x, float y) {
        editorGesture = 0;
        editorDownX = x;
        editorDownY = y;
        if (y < headerHeight) {
            editorPanelArrows(x);
        } else if (x >= editorDividerX && y < editorBottom) {
            // the tab column, as drawMenuTabs lays it out
            int tab = (int) ((y - headerHeight) / ((editorBottom - headerHeight) / EDITOR_TABS));
            // Example: header 140 px and editorBottom 1400 px give rows of 84 px, so y = 500 is
            // tab 4.
            if (tab >= 0 && tab < EDITOR_TABS) selectEditorTab(tab);
        } else if (y < editorBottom) {
            editorPressGrid(x, y);
        } else if (y >= menuTop && y < menuTop + menuHeight) {
            // Tabs 0-8 are the element palettes; tab 13 is the grid size tab.
            if (menuCategory <= 8) {
                editorItem = paletteItem(x, y);
                // A scroll starts from where the strip stands at touch-down.
                editorScrollStart = menuScrollX;
                editorGesture = 1;
            } else if (menuCategory == 13) {
                if (bitmapHit(gridButtonBitmap, gridButtonX, gridButtonY, x, y)) {
                    gridButtonPressed = true;
                    gridSizeTime = System.currentTimeMillis();
                    // The grid button applies gridColumns and gridRows to the panel at once.
                    editorApplyGridSize();
                } else if (x < gridButtonX) {
                    // the "Grid Size" readout switches between one slider and X / Y sliders
                    showXyAxes = !showXyAxes;
                    editorLoadGridSize();
                }
            }
        } else if (y >= menuButtonY) {
            editorPressBar(x, y);
        }
    }

    /** Finger moves: scrolls the palette, starts or follows a drag, or moves a grid size knob. */
    private void editorMove(float x, float y) {
        float dx = x - editorDownX;
        float dy = y - editorDownY;
        // The slop is one layout margin.
        float slop = layoutMargin;
        if (editorGesture == 1) {
            // Mostly vertical past the slop, over an item: the item is pulled out; mostly
            // sideways: the strip scrolls.
            if (editorItem >= 0 && Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)) {
                // a palette item is pulled out of the strip: the finger keeps its place in the item
                float left = paletteX(menuCategory)[editorItem] * cellScale - menuScrollX;
                // The item's drawn top-left, from the palette layout in menu cells.
                float top = menuTop + menuOffsetY + paletteY(menuCategory)[editorItem] * cellScale;
                editorResetSelection();
                setMenuSelection(menuCategory, editorItem);
                // Scaled from menu cells to grid cells: 30 px into an item with cellScale 75 and
                // cellSize 97 becomes 38.8 px.
                grabOffsetX = (editorDownX - left) * cellSize / cellScale;
                grabOffsetY = (editorDownY - top) * cellSize / cellScale;
                panelTouched = true;
                editorGesture = 3;
            } else if (Math.abs(dx) > slop) {
                editorGesture = 2;
            }
        } else if (editorGesture == 4 && Math.abs(dx) + Math.abs(dy) > slop) {
            // the selected element is picked up: its squares are free while it moves
            int kind = menuCategory;
            int index = touchedElement;
            // Grab offset from the element's top-left as editorPressGrid places it on screen.
            grabOffsetX = editorDownX - (gridOriginX * gridScale + kindTable(kind, 0)[index][currentPanel] * cellSize);
            grabOffsetY = editorDownY - (gridOriginY * gridScale + kindTable(kind, 1)[index][currentPanel] * cellSize);
            // fits then treats the element's old squares as free, so a short move that overlaps
            // its old place is allowed.
            occupy(kind, index, 0);
            selectionMoving = true;
            panelTouched = true;
            editorGesture = 5;
        }
        if (editorGesture == 2) {
            // Dragging left brings later items into view; clamped to the strip's extent.
            menuScrollX = Math.max(0.0f, Math.min(paletteScrollExtent(), editorScrollStart - dx));
        } else if (editorGesture == 3 || editorGesture == 5) {
            cursorX = x;
            cursorY = y;
        } else if (editorGesture == 6) {
            // The knob follows the finger only along the track.
            knobDragPosition = Math.max(sliderStartX, Math.min(sliderStartX + sliderLength, x));
        }
    }

    /**
     * Finger lifted (drop true) or gesture cancelled: places a palette item, moves or deletes a
     * placed element, or sets the grid size from the dragged knob.
     */
    private void editorUp(float x, float y, boolean drop) {
        int kind = menuCategory;
        if (editorGesture == 3) {
            int item = getMenuSelection(kind);
            // Cleared first, so the item stops drawing as dragged whatever the drop does.
            setMenuSelection(kind, -1);
            if (drop) {
                cursorX = x;
                cursorY = y;
                // The item's top-left, not the finger, picks the cell.
                int cellX = dropCell(cursorX - grabOffsetX, gridOriginX);
                int cellY = dropCell(cursorY - grabOffsetY, gridOriginY);
                // A drop where the preview is not green places nothing.
                if (fits(kind, item, cellX, cellY)) editorPlace(kind, item, cellX, cellY);
            }
        } else if (editorGesture == 5) {
            int index = touchedElement;
            int cellX = dropCell(cursorX - grabOffsetX, gridOriginX);
            int cellY = dropCell(cursorY - grabOffsetY, gridOriginY);
            boolean onGrid = cellX >= 0 && cellY >= 0 && cellX < panelGridWidths[currentPanel] && cellY < panelGridHeights[currentPanel];
            if (drop && !onGrid) {
                // dragged off the grid: deleted (its squares are already clear)
                removeKind(kind, index);
                editorResetSelection();
            } else {
                // The palette item from the element's type; buttons store item + 1.
                int item = kindTable(kind, 2)[index][currentPanel] - (kind == 1 ? 1 : 0);
                // A cancel, or a drop where the element does not fit, leaves it where it was.
                if (drop && fits(kind, item, cellX, cellY)) {
                    kindTable(kind, 0)[index][currentPanel] = cellX;
                    kindTable(kind, 1)[index][currentPanel] = cellY;
                }
                // Its squares are taken again, at the new place or the old.
                occupy(kind, index, 1);
            }
            selectionMoving = false;
        } else if (editorGesture == 6) {
            // 0 at the track's start, 1 at its end.
            float f = (knobDragPosition - sliderStartX) / sliderLength;
            if (drop && xKnobDragging) {
                // Columns run 8-40: f = 0.5 gives 24. The knobs only choose the size; the panel
                // changes when the grid button applies it.
                gridColumns = 8 + Math.round(f * 32.0f);
            } else if (drop && yKnobDragging) {
                // Rows run 5-30: f = 0.5 gives 5 + 13 = 18.
                gridRows = 5 + Math.round(f * 25.0f);
            } else if (drop && singleKnobDragging) {
                // one slider scales the grid and keeps the panel's proportions
                gridColumns = 8 + Math.round(f * 32.0f);
                // Example: a 16 x 10 panel dragged to 24 columns gets 15 rows.
                gridRows = Math.max(5, Math.min(GRID_ROWS, Math.round(gridColumns * (float) panelGridHeights[currentPanel] / panelGridWidths[currentPanel])));
            }
            xKnobDragging = false;
            yKnobDragging = false;
            singleKnobDragging = false;
            // Knobs go back to gridColumns and gridRows: the new values after a drop, the old ones
            // after a cancel.
            editorKnobPositions();
        }
        panelTouched = false;
        cursorX = -1.0f;
        cursorY = -1.0f;
        editorGesture = 0;
    }

    /** Header: the arrows either side of "Panel N" step through panels 0-19, wrapping round. */
    private void editorPanelArrows(float x) {
        // the same measures the render loop centres the header with
        float label = headerTextPaint.measureText("   Panel " + (currentPanel + 1) + "   ");
        // The label and arrows must match the render loop's text exactly, or the hit boxes drift
        // from what is drawn.
        float arrow = headerTextPaint.measureText("\u25C0");
        float left = (headerWidth - label - arrow - arrow) * 0.5f + headerX;
        long now = System.currentTimeMillis();
        // Left of the label: previous panel; right of it: next; a tap on the label does nothing.
        if (x < left + arrow) {
            prevPanelPressed = true;
            prevPanelPressTime = now;
            // Adding PANELS keeps the result positive: panel 0 steps back to 19.
            currentPanel = (currentPanel + PANELS - 1) % PANELS;
        } else if (x >= left + arrow + label) {
            nextPanelPressed = true;
            lastAckTime = now;
            currentPanel = (currentPanel + 1) % PANELS;
        } else {
            return;
        }
        editorResetSelection();
        editorLoadGridSize();
    }

    /** Touch-down on the grid area: selects the element under the finger, or clears the selection. */
    private void editorPressGrid(float x, float y) {
        // the current tab's elements first, then the kinds drawn last (on top) first
        for (int k = -1; k < 9; k++) {
            // k = -1 checks the current tab; k = 0-8 then give kinds 8 down to 0, skipping the tab
            // already checked.
            int kind = k < 0 ? menuCategory : 8 - k;
            if (kind > 8 || (k >= 0 && kind == menuCategory)) continue;
            // Later elements are drawn over earlier ones, so they are tried first.
            for (int i = kindCounts(kind)[currentPanel] - 1; i >= 0; i--) {
                int cellX = kindTable(kind, 0)[i][currentPanel];
                int cellY = kindTable(kind, 1)[i][currentPanel];
                // Elements left outside a shrunk grid cannot be picked.
                if (cellX >= panelGridWidths[currentPanel] || cellY >= panelGridHeights[currentPanel]) continue;
                int item = kindTable(kind, 2)[i][currentPanel] - (kind == 1 ? 1 : 0);
                float left = gridOriginX * gridScale + cellX * cellSize;
                float top = gridOriginY * gridScale + cellY * cellSize;
                if (x >= left && y >= top && x < left + kindSize(kind, item, 0) * cellSize && y < top + kindSize(kind, item, 1) * cellSize) {
                    // Picking another kind's element opens that kind's tab.
                    if (kind != menuCategory) selectEditorTab(kind);
                    editorSelect(kind, i, item);
                    editorGesture = 4;
                    return;
                }
            }
        }
        // A touch on empty grid clears the selection.
        editorResetSelection();
    }

    /** Touch-down on the bar under the palette: settings button, CAL button, panel pages, grid size sliders. */
    private void editorPressBar(float x, float y) {
        int kind = menuCategory;
        // With no accelerometer selected, the CAL bitmap sits where the calibration screen's Clear
        // button does.
        if (kind == 5 && selectedAccelerometerIndex < 0) {
            if (bitmapHit(calibrateBitmap, clearButtonX, clearButtonY, x, y)) editorStartCalibration();
        } else if (kind == 5) {
            if (bitmapHit(panelEditBitmap, accButtonX, accButtonY, x, y)) {
                // dataPending is raised before the dialog; showSettingsDialog clears it when no
                // dialog opens.
                dataPending = true;
                showSettingsDialog();
            }
        } else if (kind <= 8) {
            // The settings button works only with an element selected.
            if (getSelected(kind) >= 0 && bitmapHit(smallEditBitmap, dialogButtonX, dialogButtonY, x, y)) {
                dataPending = true;
                showSettingsDialog();
            }
        } else if (kind == 9) {
            showPanelSettingsDialog();
        } else if (kind == 10) {
            showPanelNotesDialog();
        } else if (kind == 13) {
            knobDragPosition = Math.max(sliderStartX, Math.min(sliderStartX + sliderLength, x));
            // Above the midpoint of sliderKnobY2 and sliderTrackY2, about halfway down the bar,
            // moves X; below it moves Y.
            if (!showXyAxes) singleKnobDragging = true;
            else if (y < (sliderKnobY2 + sliderTrackY2) * 0.5f) xKnobDragging = true;
            else yKnobDragging = true;
            editorGesture = 6;
        }
    }

    /**
     * The accelerometer tab's CAL button: calibration starts afresh behind a fade to white (the
     * render loop enters it), and the ad view goes as ActivityRunnable task 0 removes it
     * (DispatchTask 24 puts it back when calibration ends).
     */
    private void editorStartCalibration() {
        firstPointSet = false;
        settled = false;
        secondPointSet = false;
        marker1Held = false;
        marker2Held = false;
        calibrationFadeStart = System.currentTimeMillis();
        calibrationFadeActive = true;
        // Run directly: touches arrive on the UI thread.
        if (hideAdRunnable != null) hideAdRunnable.run();
    }

    /** Places a palette item: its *.kwl add line goes through the parser, as when a panel is loaded. */
    private void editorPlace(int kind, int item, int cellX, int cellY) {
        String line = kwlAddLine(kind, item, cellX, cellY);
        // The parser reads currentLine; processLine's argument is the line number.
        currentLine = line;
        int error = KwlFileParser.processLine(1);
        if (error != 0) {
            // -1 as the line number: the line did not come from a file.
            KwlFileParser.reportError(error, -1, line);
            return;
        }
        // The new element is the last of its kind, so the placed item ends selected.
        editorSelect(kind, kindCounts(kind)[currentPanel] - 1, item);
    }

    /**
     * The *.kwl line that adds palette item `item` of kind `kind` at (x, y) with default texts and
     * values; the settings dialog edits them afterwards.
     */
    private static String kwlAddLine(int kind, int item, int x, int y) {
        // Every add line starts with the element's cell column and row.
        String at = x + "," + y + ",";
        switch (kind) {
            case 0:
                // Items 0-3 are plain text types; items 4-9 are text boxes named by their width,
                // so item 5 gives a text box 2 cells wide.
                if (item < 4) return "add_text(" + at + item + ",center,\"Text\",,,,)";
                return "add_text_box(" + at + textWidths[item] + ",center,\"Text\",,,,)";
            case 1:
                // Buttons, switches, sliders and accelerometers number their types from 1, so item
                // 0 is type 1.
                return "add_button(" + at + (item + 1) + ",\"\",\"\")";
            case 2:
                return "add_switch(" + at + (item + 1) + ",\"\",\"\",,off)";
            case 3:
                // Range and value come from the defaults the palette icon is drawn with.
                return "add_slider(" + at + (item + 1) + "," + defaultIndicatorMin + "," + defaultIndicatorMax + ","
                        + defaultIndicatorValue + ",\"\",\"\",0)";
            case 4:
                if (item == 0) return "add_4way_pad(" + at + "\"\",\"\",\"\",\"\",\"\",,\"\",\"\")";
                if (item == 1) return "add_8way_pad(" + at + "\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",,\"\",\"\")";
                if (item == 2) return "add_free_pad(" + at + "0,100,0,,\"\",\"\")";
                return "add_touch_pad(" + at + item + ",0,100,0,,\"\",\"\")";
            case 5:
                return "add_accelerometer(" + at + (item + 1) + ",,\"\",\"\")";
            case 6:
                // The number argument counts within each group: LED 2 for item 0 and 1 for item 1,
                // buzzer 2 and 1 for items 2 and 3, gauge 1-5 for items 4-8.
                if (item < 2) return "add_led(" + at + (2 - item) + ",,255,0,0)";
                if (item < 4) return "add_buzzer(" + at + (4 - item) + ",,a,false,100)";
                return "add_gauge(" + at + (item - 3) + ",0,100,50,,\"\",\"\",10,2)";
            case 7:
                // the size argument is the graph's width in cells
                if (item < 6) return "add_roll_graph(" + at + graphWidths[item]
                        + ",0,100,100,,\"\",\"\",\"\",false,false,true,true,false,false,medium,none,1,\"\",,,)";
                return "add_xy_graph(" + at + graphWidths[item]
                        + ",0,100,0,100,100,,\"\",\"\",\"\",false,false,false,false,true,true,true,false,false,none,medium,1,\"\",,,)";
            default:
                if (item < 3) return "add_send_box(" + at + boxWidths[item] + ",\"\",\"\",\"\")";
                return "add_monitor(" + at + boxWidths[item] + ",,both)";
        }
    }

    /**
     * True where the render loop shows the green preview for item `item` of kind `kind` at cell
     * (x, y): inside the panel's grid, over free squares, and (as the parser requires) ending
     * before column 40 and row 30.
     */
    private static boolean fits(int kind, int item, int x, int y) {
        int w = kindSize(kind, item, 0);
        int h = kindSize(kind, item, 1);
        // Inside the panel's current grid.
        if (x < 0 || y < 0 || x + w > panelGridWidths[currentPanel] || y + h > panelGridHeights[currentPanel]) return false;
        // Example: a 3-wide item at column 37 ends at 40 and is refused.
        if (x + w >= GRID_COLUMNS || y + h >= GRID_ROWS) return false;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                if (gridOccupied[x + i][y + j][currentPanel] > 0) return false;
            }
        }
        return true;
    }

    /** The grid cell under screen position `pos` on one axis, as the render loop's preview works it out. */
    private static int dropCell(float pos, float origin) {
        // floor, not a cast, so a point just left of or above the grid gives -1 rather than 0,
        // which fits refuses; 150 px with 100 px cells is cell 1.
        return (int) Math.floor((pos - origin * gridScale) / cellSize);
    }

    /** Marks the squares of element `index` of kind `kind` on the current panel taken (1) or free (0). */
    private static void occupy(int kind, int index, int value) {
        int p = currentPanel;
        int item = kindTable(kind, 2)[index][p] - (kind == 1 ? 1 : 0);
        int x = kindTable(kind, 0)[index][p];
        int y = kindTable(kind, 1)[index][p];
        for (int i = 0; i < kindSize(kind, item, 0); i++) {
            // The footprint must lie within the table's 50 x 40 cells per panel; fits keeps placed
            // elements well inside them.
            for (int j = 0; j < kindSize(kind, item, 1); j++) gridOccupied[x + i][y + j][p] = value;
        }
    }

    /** Removes element `index` of kind `kind` from the current panel. */
    private static void removeKind(int kind, int index) {
        switch (kind) {
            case 0: removeText(index); break;
            case 1: removeButton(index); break;
            case 2: removeSwitch(index); break;
            case 3: removeSlider(index); break;
            case 4: removePad(index); break;
            case 5: removeAccelerometer(index); break;
            case 6: removeIndicator(index); break;
            case 7: removeGraph(index); break;
            default: removeBox(index); break;
        }
    }

    /** The element counts [panel] of kind `kind` (editor tabs 0-8). */
    private static int[] kindCounts(int kind) {
        int[][] counts = {textCounts, buttonCounts, switchCounts, sliderCounts, padCounts, accelerometerCounts,
                indicatorCounts, graphCounts, boxCounts};
        return counts[kind];
    }

    /** Table `which` (0 x, 1 y, 2 type) [element][panel] of kind `kind`. */
    private static int[][] kindTable(int kind, int which) {
        int[][][][] tables = {{textXs, textYs, textTypes}, {buttonXs, buttonYs, buttonTypes}, {switchXs, switchYs, switchTypes},
                {sliderXs, sliderYs, sliderTypes}, {padXs, padYs, padTypes}, {accelerometerXs, accelerometerYs, accelerometerTypes},
                {indicatorXs, indicatorYs, indicatorTypes}, {graphXs, graphYs, graphTypes}, {boxXs, boxYs, boxTypes}};
        // Kinds in editor tab order 0-8, the same order kindCounts and kindSize use.
        return tables[kind][which];
    }

    /** Width (which 0) or height (1) in cells of palette item `item` of kind `kind` (a button's type is item + 1). */
    private static int kindSize(int kind, int item, int which) {
        int[][][] sizes = {{textWidths, textHeights}, {buttonWidths, buttonHeights}, {switchWidths, switchHeights},
                {sliderWidths, sliderHeights}, {padWidths, padHeights}, {accelerometerWidths, accelerometerHeights},
                {indicatorWidths, indicatorHeights}, {graphWidths, graphHeights}, {boxWidths, boxHeights}};
        return sizes[kind][which][item];
    }

    /** Palette item x positions of kind `kind`, in menu cells (computeScreenGeometry lays them out). */
    private float[] paletteX(int kind) {
        float[][] xs = {menuIcons, keyCodes, menuTypes, indicatorMenuX, imageMenuX, symbolMenuX, labelMenuX, infoMenuX, extraMenuX};
        return xs[kind];
    }

    /** Palette item y positions of kind `kind`, in menu cells. */
    private float[] paletteY(int kind) {
        float[][] ys = {menuFlags, keyFlags, menuSubtypes, indicatorMenuY, imageMenuY, symbolMenuY, labelMenuY, infoMenuY, extraMenuY};
        return ys[kind];
    }

    /** The palette item drawn under (x, y) in the strip of tab menuCategory, -1 for none; later items lie on top. */
    private int paletteItem(float x, float y) {
        int kind = menuCategory;
        float[] xs = paletteX(kind);
        float[] ys = paletteY(kind);
        // From the last item down, because each wide item overlaps its right neighbour.
        for (int i = xs.length - 1; i >= 0; i--) {
            float left = xs[i] * cellScale - menuScrollX;
            float top = menuTop + menuOffsetY + ys[i] * cellScale;
            if (x >= left && y >= top && x < left + kindSize(kind, i, 0) * cellScale && y < top + kindSize(kind, i, 1) * cellScale) return i;
        }
        return -1;
    }

    /** How far the palette strip of tab menuCategory scrolls: its items' extent past the strip's width. */
    private float paletteScrollExtent() {
        int kind = menuCategory;
        float[] xs = paletteX(kind);
        float right = 0.0f;
        // Full item widths, not the capped spacing, so the last item can scroll fully into view.
        for (int i = 0; i < xs.length; i++) right = Math.max(right, (xs[i] + kindSize(kind, i, 0) + 0.5f) * cellScale);
        return Math.max(0.0f, right - menuWidth);
    }

    /** The placed element selected in tab `kind`, -1 for none. */
    private static int getSelected(int kind) {
        int[] selected = {selectedTextIndex, pendingIndex, pendingSwitchIndexLevel, selectedSliderIndex, selectedPadIndex,
                selectedAccelerometerIndex, selectedIndicatorIndex, pendingGraphIndex, activeRow};
        // In tab order: text, button, switch, slider, pad, accelerometer, indicator, graph, box.
        return selected[kind];
    }

    /** Selects placed element `index` in tab `kind`. */
    private static void setSelected(int kind, int index) {
        switch (kind) {
            case 0: selectedTextIndex = index; break;
            case 1: pendingIndex = index; break;
            case 2: pendingSwitchIndexLevel = index; break;
            case 3: selectedSliderIndex = index; break;
            case 4: selectedPadIndex = index; break;
            case 5: selectedAccelerometerIndex = index; break;
            case 6: selectedIndicatorIndex = index; break;
            case 7: pendingGraphIndex = index; break;
            default: activeRow = index; break;
        }
    }

    /** The palette item (element type) being handled in tab `kind`, -1 for none. */
    private int getMenuSelection(int kind) {
        int[] items = {menuSelection, buttonSelection, lastMenuItem, dataLimit, imageSelection, symbolSelection,
                labelSelection, infoLabelSelection, extraSelection};
        return items[kind];
    }

    /** Sets the palette item (element type) being handled in tab `kind`. */
    private void setMenuSelection(int kind, int item) {
        switch (kind) {
            case 0: menuSelection = item; break;
            case 1: buttonSelection = item; break;
            case 2: lastMenuItem = item; break;
            case 3: dataLimit = item; break;
            case 4: imageSelection = item; break;
            case 5: symbolSelection = item; break;
            case 6: labelSelection = item; break;
            case 7: infoLabelSelection = item; break;
            default: extraSelection = item; break;
        }
    }

    /**
     * Selects placed element `index` (palette item `item`) in tab `kind` and nothing in the other
     * tabs. The render loop reads the selected index while it draws, so it never passes through -1.
     */
    private void editorSelect(int kind, int index, int item) {
        // Other tabs are cleared before this one is set.
        for (int k = 0; k <= 8; k++) {
            if (k == kind) continue;
            setMenuSelection(k, -1);
            setSelected(k, -1);
        }
        setSelected(kind, index);
        setMenuSelection(kind, item);
        touchedElement = index;
        selectionActive = true;
    }

    /** Nothing selected or dragged in any tab (the reset MenuItemClickListener mode 2 does). */
    private void editorResetSelection() {
        for (int kind = 0; kind <= 8; kind++) setMenuSelection(kind, -1);
        // refreshPanel clears the placed element selections after the render thread's frame.
        refreshPanel();
        touchedElement = -1;
        selectionActive = false;
    }

    /** Tab 13 shows the current panel's grid size. */
    public final void editorLoadGridSize() {
        gridColumns = panelGridWidths[currentPanel];
        gridRows = panelGridHeights[currentPanel];
        editorKnobPositions();
    }

    /** The grid size sliders' knobs at gridColumns (8-40) and gridRows (5-30), as computeScreenGeometry places them. */
    private static void editorKnobPositions() {
        // Example: 16 columns sits (16 - 8) / 32 = 0.25 along the track.
        sliderKnobX = sliderStartX + (gridColumns - 8) / 32.0f * sliderLength;
        sliderKnobX2 = sliderStartX + (gridRows - 5) / 25.0f * sliderLength;
        singleKnobX = sliderKnobX;
        knobDragPosition = sliderKnobX;
    }

    /** Tab 13's grid button: the chosen size goes to the panel through the parser's set_grid_size. */
    private void editorApplyGridSize() {
        // Through the parser, so its limits apply to the chosen size.
        currentLine = "set_grid_size(" + gridColumns + "," + gridRows + ")";
        int error = KwlFileParser.processLine(1);
        if (error != 0) KwlFileParser.reportError(error, -1, currentLine);
        // Nothing stays selected; elements outside a smaller grid cannot be picked.
        editorResetSelection();
        editorLoadGridSize();
    }

    /** A *.kwl string argument: quotes escaped, line breaks dropped. */
    private static String kwlString(String text) {
        // Example: He said "hi" becomes "He said \"hi\""; line breaks become spaces, so the
        // argument stays on one *.kwl line.
        return "\"" + text.replace("\n", " ").replace("\"", "\\\"") + "\"";
    }

    /** Tab 9: the panel's title, and Clear Panel (asks first, ActionDialogListener type 17 clears). */
    private void showPanelSettingsDialog() {
        final EditText title = new EditText(this);
        title.setSingleLine(true);
        title.setText(panelTitles[currentPanel]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Panel " + (currentPanel + 1) + " Settings")
                .setView(title)
                .setPositiveButton("OK", (dialog, which) -> {
                    // Written as a set_panel_title line for the parser, as every edit the editor
                    // makes.
                    currentLine = "set_panel_title(" + kwlString(title.getText().toString()) + ")";
                    int error = KwlFileParser.processLine(1);
                    if (error != 0) KwlFileParser.reportError(error, -1, currentLine);
                })
                .setNeutralButton("Clear Panel", (dialog, which) -> showClearPanelDialog());
        ViewUtils.negativeButton(this, 5, builder, "Cancel").create().show();
    }

    /** Asks before the current panel is emptied; OK clears it through ActionDialogListener type 17. */
    private void showClearPanelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Clear Panel " + (currentPanel + 1))
                .setMessage("All elements of this panel will be removed. Continue?")
                .setPositiveButton("OK", new ActionDialogListener(this, 17));
        ViewUtils.negativeButton(this, 5, builder, "Cancel").create().show();
    }

    /** Tab 10: the panel's three notes lines (shown under its title on the home screen). */
    private void showPanelNotesDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText[] lines = new EditText[3];
        String[] texts = {panelLine1[currentPanel], panelLine2[currentPanel], panelLine3[currentPanel]};
        for (int i = 0; i < 3; i++) {
            lines[i] = new EditText(this);
            lines[i].setSingleLine(true);
            lines[i].setHint("Line " + (i + 1));
            lines[i].setText(texts[i]);
            layout.addView(lines[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Panel " + (currentPanel + 1) + " Notes")
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    // set_panel_notes also takes the title, so the current one is passed on
                    // unchanged.
                    String title = panelTitles[currentPanel] == null ? "" : panelTitles[currentPanel];
                    currentLine = "set_panel_notes(" + kwlString(title) + "," + kwlString(lines[0].getText().toString()) + ","
                            + kwlString(lines[1].getText().toString()) + "," + kwlString(lines[2].getText().toString()) + ")";
                    int error = KwlFileParser.processLine(1);
                    if (error != 0) KwlFileParser.reportError(error, -1, currentLine);
                });
        ViewUtils.negativeButton(this, 5, builder, "Cancel").create().show();
    }

    /** True when (x, y) lies on bitmap `b` drawn with its top left corner at (left, top). */
    private static boolean bitmapHit(Bitmap b, float left, float top, float x, float y) {
        // No bitmap yet: no hit.
        return b != null && x >= left && y >= top && x < left + b.getWidth() && y < top + b.getHeight();
    }

    /** The editor's tab column; one listener serves every tab (mode 2 of MenuItemClickListener). */
    public final MenuItemClickListener editorTabListener = new MenuItemClickListener(this, 2);

    /** Opens editor page `tab` (0-14) as a tap on its row in the tab column does; 14 is the code dialog. */
    public final void selectEditorTab(int tab) {
        if (tab == 11) {
            // Tab 11 makes the terminal view the full-screen view before the listener opens it.
            menuView = terminalView;
            fullScreenParams = (ViewGroup.MarginLayoutParams) terminalView.getLayoutParams();
        }
        // Called as if row `tab` of a list were tapped: no parent or view, and position and id
        // both `tab`.
        editorTabListener.onItemClick(null, null, tab, tab);
    }

    // ---- saving and loading panels ----

    /** The *.kwl files in storageDir, sorted by name; empty when the folder cannot be read. */
    public static String[] kwlFileNames() {
        // File.list gives null when the folder cannot be read.
        String[] all = storageDir == null ? null : storageDir.list();
        if (all == null) return new String[0];
        int count = 0;
        for (String name : all) {
            // Matches are packed to the front of the same array; the extension's case does not
            // matter.
            if (name.toLowerCase().endsWith(".kwl")) all[count++] = name;
        }
        String[] names = Arrays.copyOf(all, count);
        // Plain String order: upper-case names come before lower-case ones.
        Arrays.sort(names);
        return names;
    }

    /**
     * One panel's *.kwl lines as the code dialog writes them (clear_panel, set_grid_size, the
     * elements by kind, then the final line), without the header, run() and the end marker.
     */
    public static String panelCommands(int panel) {
        StringBuilder text = new StringBuilder();
        // clear_panel first, so the loaded panel starts empty before its size and elements are
        // set.
        text.append("clear_panel()\n");
        text.append("set_grid_size(").append(panelGridWidths[panel]).append(",").append(panelGridHeights[panel]).append(")\n");
        for (int i = 0; i < textCounts[panel]; i++) text.append(ArduinoSketchWriter.textLine(i, panel, 0));
        for (int i = 0; i < buttonCounts[panel]; i++) text.append(ArduinoSketchWriter.buttonLine(i, panel, 0));
        for (int i = 0; i < switchCounts[panel]; i++) text.append(ArduinoSketchWriter.switchLine(i, panel, 0));
        for (int i = 0; i < sliderCounts[panel]; i++) text.append(ArduinoSketchWriter.sliderLine(i, panel, 0));
        for (int i = 0; i < padCounts[panel]; i++) text.append(ArduinoSketchWriter.padLine(i, panel, 0));
        for (int i = 0; i < accelerometerCounts[panel]; i++) text.append(ArduinoSketchWriter.accelerometerLine(i, panel, 0));
        for (int i = 0; i < indicatorCounts[panel]; i++) text.append(ArduinoSketchWriter.indicatorLine(i, panel, 0));
        for (int i = 0; i < graphCounts[panel]; i++) text.append(ArduinoSketchWriter.graphLine(i, panel, 0));
        for (int i = 0; i < boxCounts[panel]; i++) text.append(ArduinoSketchWriter.boxLine(i, panel, 0));
        text.append(ArduinoSketchWriter.finalCommand(panel, 0));
        return text.toString();
    }

    /**
     * Hands all 20 panels to the file worker as one *.kwl file named `name` (".kwl" is added when
     * missing): the header, then for each panel select_panel(n) and that panel's lines.
     */
    public final void saveAllPanels(String name) {
        if (name.length() == 0) {
            ScreenHelper.showStatus(1, "ERROR: File name missing");
            return;
        }
        // Example: "robot" is saved as "robot.kwl"; "ROBOT.KWL" is kept as it is.
        if (!name.toLowerCase().endsWith(".kwl")) name = name + ".kwl";
        // The first line is the *.kwl header.
        StringBuilder text = new StringBuilder("*.kwl\n");
        for (int panel = 0; panel < PANELS; panel++) {
            // select_panel counts panels from 1.
            text.append("select_panel(").append(panel + 1).append(")\n");
            text.append(panelCommands(panel));
        }
        if (!fileWorkerRunning) startWorkerThread(this);
        saveFileName = name;
        saveContent = text.toString();
        // Raised last: the volatile write makes the name and content visible to the worker that
        // sees the request.
        saveRequested = true;
    }

    /** "Save All Panels": a file name field over the *.kwl files already saved; OK saves. */
    public final void showSavePanelsDialog() {
        // The folder is made on demand; if that fails, a message shows (task 4) and no dialog
        // opens.
        if (!storageDir.isDirectory() && !storageDir.mkdirs()) {
            runOnUiThread(new ActivityRunnable(this, 4));
            return;
        }
        String[] names = kwlFileNames();
        final EditText name = new EditText(this);
        name.setSingleLine();
        name.setHint("File name");
        ListView files = new ListView(this);
        files.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        files.setOnItemClickListener(new ListItemClickListener2(names.length, name, names, 0));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        // The file list takes 30 % of the screen height.
        layout.addView(files, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.3f)));
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Save All Panels")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed; an empty one ends in saveAllPanels' error message.
                        saveAllPanels(name.getText().toString().trim());
                    }
                });
        AlertDialog dialog = ViewUtils.negativeButton(this, 5, builder, "Cancel").create();
        dialog.setOnDismissListener(new DialogDismissListener(this, 6));
        dialog.show();
    }

    /**
     * "Load Panels": the *.kwl files in storageDir; a tap picks a name, OK asks before all panels
     * are overwritten and loads the file; "Paste Text" loads pasted *.kwl text instead.
     */
    public final void showLoadPanelsDialog() {
        if (!storageDir.isDirectory() && !storageDir.mkdirs()) {
            runOnUiThread(new ActivityRunnable(this, 5));
            return;
        }
        String[] names = kwlFileNames();
        TextView name = new TextView(this);
        // The hint tells an empty folder apart from a folder waiting for a choice.
        name.setHint(names.length > 0 ? "Choose a file" : "No *.kwl files found");
        ListView files = new ListView(this);
        files.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        files.setOnItemClickListener(new ListItemClickListener(names.length, name, names, 0));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(files, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.3f)));
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Load Panels")
                .setView(layout)
                .setPositiveButton("OK", new NameConfirmListener(this, name, names.length, names, true, 0))
                .setNeutralButton("Paste Text", new ReceiveConfirmListener(this, true, 0));
        AlertDialog dialog = ViewUtils.negativeButton(this, 5, builder, "Cancel").create();
        dialog.setOnDismissListener(new DialogDismissListener(this, 3));
        dialog.show();
    }

    /**
     * "Load from Web Link": a URL field with Paste, the recent links (a tap copies one into the
     * field) and Clear List; OK records the link and asks before the current panel is overwritten.
     */
    public final void showWebLinkDialog() {
        EditText url = new EditText(this);
        url.setSingleLine();
        url.setHint("http://");
        Button paste = new Button(this);
        paste.setText("Paste");
        paste.setOnClickListener(new PasteClickListener(0, url, this));
        ListView recent = new ListView(this);
        // backed by recentLinks itself, so Clear List's blanking shows when it sets the adapter again
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, recentLinks);
        recent.setAdapter(adapter);
        recent.setOnItemClickListener(new PresetItemClickListener(url));
        Button clear = new Button(this);
        clear.setText("Clear List");
        clear.setOnClickListener(new ClearListListener(recent, adapter, url));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(url);
        layout.addView(paste);
        layout.addView(recent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.3f)));
        layout.addView(clear);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Load from Web Link")
                .setView(layout)
                .setPositiveButton("OK", new UrlEntryDialogListener(0, url, this));
        AlertDialog dialog = ViewUtils.negativeButton(this, 5, builder, "Cancel").create();
        dialog.setOnDismissListener(new DialogDismissListener(this, 5));
        dialog.show();
    }

    // ---- element settings and preferences dialogs ----

    /**
     * Opens the settings dialog of the element selected in the editor's current tab. The editor's
     * settings button sets dataPending first; OK and Cancel of every dialog clear it, and so does
     * this method when no element is selected.
     */
    public final void showSettingsDialog() {
        int panel = currentPanel;
        switch (menuCategory) {
            case 0:
                if (selectedTextIndex >= 0) {
                    showTextDialog();
                    return;
                }
                break;
            case 1:
                if (pendingIndex >= 0) {
                    showButtonDialog();
                    return;
                }
                break;
            case 2:
                if (pendingSwitchIndexLevel >= 0) {
                    showSwitchDialog();
                    return;
                }
                break;
            case 3:
                if (selectedSliderIndex >= 0) {
                    showSliderDialog();
                    return;
                }
                break;
            case 4:
                if (selectedPadIndex >= 0) {
                    // Pad types 0 and 1 are the direction pads.
                    if (padTypes[selectedPadIndex][panel] < 2) showDirectionPadDialog();
                    else showFreePadDialog();
                    return;
                }
                break;
            case 5:
                if (selectedAccelerometerIndex >= 0) {
                    showAccelerometerDialog();
                    return;
                }
                break;
            case 6:
                if (selectedIndicatorIndex >= 0) {
                    int type = indicatorTypes[selectedIndicatorIndex][panel];
                    if (type < 2) showLedDialog();
                    else if (type < 4) showBuzzerDialog();
                    else showGaugeDialog();
                    return;
                }
                break;
            case 7:
                if (pendingGraphIndex >= 0) {
                    // Types above 5 are the X-Y graphs.
                    showGraphDialog(graphTypes[pendingGraphIndex][panel] > 5);
                    return;
                }
                break;
            case 8:
                if (activeRow >= 0) {
                    if (boxTypes[activeRow][panel] < 3) showSendBoxDialog();
                    else showMonitorDialog();
                    return;
                }
                break;
        }
        // Nothing selected: no dialog, and the flag the settings button raised is cleared.
        dataPending = false;
    }

    /** A vertical column that holds a settings dialog's views. */
    private LinearLayout settingsColumn() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // Padding in pixels, not scaled by density.
        column.setPadding(24, 8, 24, 8);
        return column;
    }

    /** Adds a row with a caption and an edit field holding value; returns the field. */
    private EditText addField(LinearLayout column, String caption, String value) {
        LinearLayout row = new LinearLayout(this);
        TextView label = new TextView(this);
        label.setText(caption);
        EditText field = new EditText(this);
        field.setSingleLine();
        field.setText(value);
        row.addView(label);
        // The field takes the row's spare width (width 0, weight 1).
        row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(row);
        return field;
    }

    /** Adds a caption line. */
    private TextView addCaption(LinearLayout column, String caption) {
        TextView label = new TextView(this);
        label.setText(caption);
        column.addView(label);
        return label;
    }

    /** Adds a check box. */
    private CheckBox addCheck(LinearLayout column, String text, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked(checked);
        column.addView(box);
        return box;
    }

    /** Adds an empty radio group. */
    private RadioGroup addGroup(LinearLayout column) {
        RadioGroup group = new RadioGroup(this);
        column.addView(group);
        return group;
    }

    /** Adds a radio button to group, checked or not (the group gives it an id). */
    private RadioButton addRadio(RadioGroup group, String text, boolean checked) {
        RadioButton radio = new RadioButton(this);
        radio.setText(text);
        // Added before it is checked, so the group gives it an id and unchecks the others.
        group.addView(radio);
        radio.setChecked(checked);
        return radio;
    }

    /** Adds a seek bar from 0 to max at progress. */
    private SeekBar addBar(LinearLayout column, int max, int progress) {
        SeekBar bar = new SeekBar(this);
        bar.setMax(max);
        bar.setProgress(progress);
        column.addView(bar);
        return bar;
    }

    /** Adds a row with a repeat time field and its "ms" caption; the field is child 0, the caption 1. */
    private LinearLayout addRepeatRow(LinearLayout column, int ms, boolean shown) {
        LinearLayout row = new LinearLayout(this);
        EditText field = new EditText(this);
        field.setSingleLine();
        field.setText(String.valueOf(ms));
        TextView caption = new TextView(this);
        caption.setText("ms");
        row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(caption);
        // INVISIBLE rather than GONE, so the row keeps its height when repeat is switched off.
        field.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        caption.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        column.addView(row);
        return row;
    }

    /**
     * Adds a colour label, a swatch and three 0-255 bars driven by ColorSeekListener modes
     * firstMode..firstMode+2 (0: the text colour, 3: the LED colour).
     */
    private void addColourBars(LinearLayout column, String labelText, int red, int green, int blue, int firstMode) {
        TextView label = addCaption(column, labelText);
        label.setTextColor(Color.rgb(red, green, blue));
        TextView swatch = addCaption(column, " ");
        swatch.setBackgroundColor(Color.rgb(red, green, blue));
        int[] values = {red, green, blue};
        for (int k = 0; k < 3; k++) {
            // Example: firstMode 3 gives modes 3, 4 and 5 for red, green and blue.
            addBar(column, 255, values[k]).setOnSeekBarChangeListener(new ColorSeekListener(this, label, swatch, firstMode + k));
        }
    }

    /**
     * Shows a settings dialog: OK runs ok, Cancel (ActionDialogListener type 20 + tab) clears
     * dataPending. It closes only through its buttons, so dataPending cannot outlive it.
     */
    private AlertDialog showSettings(String title, LinearLayout column, DialogInterface.OnClickListener ok) {
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton("OK", ok);
        // Cancel's ViewUtils type is 20 + the tab: 23 for a slider.
        AlertDialog dialog = ViewUtils.negativeButton(this, 20 + menuCategory, builder, "Cancel").create();
        dialog.show();
        return dialog;
    }

    /** Text element: text, receive character, justification and colour (ColorSeekListener 0-2). */
    private void showTextDialog() {
        int i = selectedTextIndex;
        int p = currentPanel;
        LinearLayout column = settingsColumn();
        EditText text = addField(column, "Text", textLabels[i][p]);
        EditText receive = addField(column, "Receive character", textCornerChars[i][p]);
        RadioGroup group = addGroup(column);
        RadioButton center = addRadio(group, "Center", textJustifications[i][p] == 0);
        RadioButton left = addRadio(group, "Left", textJustifications[i][p] == 1);
        // Right covers every value above 1.
        addRadio(group, "Right", textJustifications[i][p] > 1);
        // The colour is edited in menuOffset, menuDepth and menuLevel; ColorSeekListener modes 0-2
        // change them and saveTextSettings stores them.
        menuOffset = textReds[i][p];
        menuDepth = textGreens[i][p];
        menuLevel = textBlues[i][p];
        addColourBars(column, "Colour", menuOffset, menuDepth, menuLevel, 0);
        showSettings("Text", column, (dialog, which) -> saveTextSettings(text, receive, center, left));
    }

    /** OK of the text dialog: stores its fields and colour into the selected text element. */
    private void saveTextSettings(EditText text, EditText receive, RadioButton center, RadioButton left) {
        // With the selection gone, nothing is stored and an error shows.
        if (selectedTextIndex >= 0) {
            int i = selectedTextIndex;
            int p = currentPanel;
            textLabels[i][p] = text.getText().toString();
            String receiveChar = receive.getText().toString();
            // Only the first character is kept.
            if (receiveChar.length() > 1) receiveChar = receiveChar.substring(0, 1);
            textCornerChars[i][p] = receiveChar;
            textHasCornerChar[i][p] = receiveChar.length() > 0;
            // 0 center, 1 left, 2 right.
            textJustifications[i][p] = center.isChecked() ? 0 : left.isChecked() ? 1 : 2;
            textReds[i][p] = menuOffset;
            textGreens[i][p] = menuDepth;
            textBlues[i][p] = menuLevel;
        } else {
            Toast error = Toast.makeText(this, "error!", Toast.LENGTH_SHORT);
            error.setGravity(Gravity.CENTER, 0, 0);
            error.show();
        }
        dataPending = false;
    }

    /** Button: the texts sent on press and on release (TextSaveClickListener). */
    private void showButtonDialog() {
        int i = pendingIndex;
        int p = currentPanel;
        LinearLayout column = settingsColumn();
        EditText press = addField(column, "Press sends", buttonLabels[i][p]);
        EditText release = addField(column, "Release sends", buttonCommands[i][p]);
        showSettings("Button", column, new TextSaveClickListener(this, press, release));
    }

    /** Switch: on and off texts, send on change or repeat while on, state (DialogApplyListener 1). */
    private void showSwitchDialog() {
        int i = pendingSwitchIndexLevel;
        int p = currentPanel;
        boolean repeats = switchRepeatEnabled[i][p];
        LinearLayout column = settingsColumn();
        EditText on = addField(column, "Turn on sends", switchLabels[i][p]);
        EditText off = addField(column, "Turn off sends", switchCommands[i][p]);
        RadioGroup group = addGroup(column);
        RadioButton onChange = addRadio(group, "Send on change", !repeats);
        RadioButton repeat = addRadio(group, "Repeat while on, every", repeats);
        // The repeat time row shows only while repeat is chosen.
        LinearLayout row = addRepeatRow(column, switchRepeatTimes[i][p], repeats);
        EditText repeatMs = (EditText) row.getChildAt(0);
        group.setOnCheckedChangeListener(new DualVisibilityListener(onChange, repeatMs, (TextView) row.getChildAt(1), repeat));
        CheckBox state = addCheck(column, "On", switchStates[i][p]);
        showSettings("Switch", column, new DialogApplyListener(this, on, off, repeat, repeatMs, state));
    }

    /** Slider: prefix, suffix, range, value (bar 0-1000 over the range), when it sends (RangeSaveClickListener). */
    private void showSliderDialog() {
        int i = selectedSliderIndex;
        int p = currentPanel;
        int min = sliderMins[i][p];
        int max = sliderMaxes[i][p];
        LinearLayout column = settingsColumn();
        EditText prefix = addField(column, "Prefix", sliderLabels[i][p]);
        EditText suffix = addField(column, "Suffix", sliderCommands[i][p]);
        EditText minField = addField(column, "Min", String.valueOf(min));
        EditText maxField = addField(column, "Max", String.valueOf(max));
        addCaption(column, "Value");
        // Bar 0-1000 over the range: min 0, max 200 and value 50 show 250; an empty or reversed
        // range shows 0.
        SeekBar value = addBar(column, 1000, max > min ? Math.round((sliderValues[i][p] - min) * 1000f / (max - min)) : 0);
        RadioGroup group = addGroup(column);
        RadioButton whileDragging = addRadio(group, "Send while dragging", sliderModes[i][p] == 0);
        addRadio(group, "Send on release", sliderModes[i][p] != 0);
        showSettings("Slider", column, new RangeSaveClickListener(this, prefix, suffix, minField, maxField, value, whileDragging));
    }

    /** 4-way and 8-way pad: prefix, suffix, the nine texts, on change or repeat (ItemSaveClickListener). */
    private void showDirectionPadDialog() {
        int i = selectedPadIndex;
        int p = currentPanel;
        boolean repeats = padRepeatEnabled[i][p];
        // Order: release, up, right, down, left, then the four diagonals, as sendPadDirection
        // indexes them.
        String[] values = padValues[i][p].split(",", -1);
        String[] captions = {"Release", "Up", "Right", "Down", "Left", "Up right", "Down right", "Down left", "Up left"};
        LinearLayout column = settingsColumn();
        EditText prefix = addField(column, "Prefix", padLabels[i][p]);
        EditText suffix = addField(column, "Suffix", padDefaults[i][p]);
        EditText[] fields = new EditText[9];
        for (int k = 0; k < 9; k++) {
            // Missing entries show empty.
            fields[k] = addField(column, captions[k], k < values.length ? values[k] : "");
            // a 4-way pad keeps its placeholders for the diagonals
            if (k > 4 && padTypes[i][p] == 0) ((View) fields[k].getParent()).setVisibility(View.GONE);
        }
        RadioGroup group = addGroup(column);
        RadioButton onChange = addRadio(group, "Send on change", !repeats);
        RadioButton repeat = addRadio(group, "Repeat while pressed, every (ms)", repeats);
        EditText repeatMs = (EditText) addRepeatRow(column, padRepeatTimes[i][p], repeats).getChildAt(0);
        group.setOnCheckedChangeListener(new VisibilityToggleListener(repeatMs, onChange, repeat));
        showSettings("Pad", column, new ItemSaveClickListener(this, prefix, suffix, fields[0], fields[1], fields[2], fields[3],
                fields[4], fields[5], fields[6], fields[7], fields[8], onChange, repeatMs));
    }

    /** Free and touch pads: prefix, suffix, on change or repeat, X/Y or R/A, range (ChannelSettingsSaveListener). */
    private void showFreePadDialog() {
        int i = selectedPadIndex;
        int p = currentPanel;
        boolean repeats = padRepeatEnabled[i][p];
        LinearLayout column = settingsColumn();
        EditText prefix = addField(column, "Prefix", padLabels[i][p]);
        EditText suffix = addField(column, "Suffix", padDefaults[i][p]);
        RadioGroup sendGroup = addGroup(column);
        RadioButton onChange = addRadio(sendGroup, "Send on change", !repeats);
        RadioButton repeat = addRadio(sendGroup, "Repeat while touched, every", repeats);
        LinearLayout row = addRepeatRow(column, padRepeatTimes[i][p], repeats);
        EditText repeatMs = (EditText) row.getChildAt(0);
        sendGroup.setOnCheckedChangeListener(new DualVisibilityListener(onChange, repeatMs, (TextView) row.getChildAt(1), repeat));
        RadioGroup axesGroup = addGroup(column);
        RadioButton xy = addRadio(axesGroup, "Send X,Y", padStandardMode[i][p]);
        addRadio(axesGroup, "Send R,A", !padStandardMode[i][p]);
        EditText min = addField(column, "Min", String.valueOf(padMinValues[i][p]));
        EditText max = addField(column, "Max", String.valueOf(padMaxValues[i][p]));
        showSettings("Pad", column, new ChannelSettingsSaveListener(this, prefix, suffix, onChange, repeatMs, xy, min, max));
    }

    /** Accelerometer: prefix, suffix and send interval (EntryEditDialogListener 1). */
    private void showAccelerometerDialog() {
        int i = selectedAccelerometerIndex;
        int p = currentPanel;
        LinearLayout column = settingsColumn();
        EditText prefix = addField(column, "Prefix", accelerometerLabels[i][p]);
        EditText suffix = addField(column, "Suffix", accelerometerCommands[i][p]);
        EditText interval = addField(column, "Send every (ms)", String.valueOf(accelerometerIntervals[i][p]));
        showSettings("Accelerometer", column, new EntryEditDialogListener(this, prefix, suffix, interval, 1));
    }

    /** LED: receive character and colour (ColorSeekListener 3-5, UrlEntryDialogListener 1). */
    private void showLedDialog() {
        int i = selectedIndicatorIndex;
        int p = currentPanel;
        LinearLayout column = settingsColumn();
        EditText receive = addField(column, "Receive character", indicatorChars[i][p]);
        colorRed = indicatorValues[i][p];
        colorGreen = indicatorLevels[i][p];
        colorBlue = indicatorStyles[i][p];
        addColourBars(column, "R" + colorRed + "G" + colorGreen + "B" + colorBlue, colorRed, colorGreen, colorBlue, 3);
        showSettings("Light", column, new UrlEntryDialogListener(1, receive, this));
    }

    /** Buzzer: receive character, sound (played when picked), vibrate, volume (CellSettingsDialogListener 0). */
    private void showBuzzerDialog() {
        int i = selectedIndicatorIndex;
        int p = currentPanel;
        // The low 8 bits pick the sound, 5 and above meaning none; 256 and above means vibrate.
        // Example: 258 is Sound C with vibration.
        int sound = Math.min(indicatorStyles[i][p] % 256, 5);
        boolean vibrates = indicatorStyles[i][p] >= 256;
        LinearLayout column = settingsColumn();
        EditText receive = addField(column, "Receive character", indicatorChars[i][p]);
        RadioGroup soundGroup = addGroup(column);
        String[] names = {"Sound A", "Sound B", "Sound C", "Sound D", "Sound E", "No sound"};
        RadioButton[] sounds = new RadioButton[6];
        for (int k = 0; k < 6; k++) sounds[k] = addRadio(soundGroup, names[k], k == sound);
        soundGroup.setOnCheckedChangeListener(new SoundSelectListener(sounds[0], sounds[1], sounds[2], sounds[3], sounds[4]));
        RadioGroup vibrateGroup = addGroup(column);
        RadioButton vibrateOn = addRadio(vibrateGroup, "Vibrate", vibrates);
        addRadio(vibrateGroup, "No vibrate", !vibrates);
        vibrateGroup.setOnCheckedChangeListener(new VibrateSelectListener(vibrateOn));
        addCaption(column, "Volume");
        seekValue = indicatorLevels[i][p];
        // Volume 0-10000; SeekBarProgressListener keeps it in seekValue.
        addBar(column, 10000, seekValue).setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        showSettings("Sound", column, new CellSettingsDialogListener(this, sounds[0], sounds[1], sounds[2], sounds[3], sounds[4],
                sounds[5], vibrateOn, receive));
    }

    /** Gauge: receive character, two texts, range, value and divisions (CellSettingsDialogListener 1). */
    private void showGaugeDialog() {
        int i = selectedIndicatorIndex;
        int p = currentPanel;
        // the listener falls back to seekValue for an unreadable major divisions field
        seekValue = indicatorLevels[i][p];
        LinearLayout column = settingsColumn();
        EditText receive = addField(column, "Receive character", indicatorChars[i][p]);
        EditText text1 = addField(column, "Text 1", indicatorCommands[i][p]);
        EditText text2 = addField(column, "Text 2", indicatorLabels[i][p]);
        EditText min = addField(column, "Min", String.valueOf(indicatorMinValues[i][p]));
        EditText max = addField(column, "Max", String.valueOf(indicatorMaxValues[i][p]));
        EditText current = addField(column, "Value", String.valueOf(indicatorValues[i][p]));
        EditText major = addField(column, "Major divisions", String.valueOf(indicatorLevels[i][p]));
        EditText minor = addField(column, "Minor divisions", String.valueOf(indicatorStyles[i][p]));
        showSettings("Gauge", column, new CellSettingsDialogListener(this, receive, text1, text2, min, max, current, major, minor));
    }

    /**
     * Rolling graph (SaveSettingsClickListener) or X-Y graph (PanelSettingsListener). The trace
     * names and colours are edited in the working copies stateStrings and stateIntE/F/G, filled
     * here from the graph's tables; the colour bars are RgbSeekBarListeners.
     */
    private void showGraphDialog(boolean xy) {
        int g = pendingGraphIndex;
        int p = currentPanel;
        // Comma lists; the -1 limit keeps empty entries so each trace keeps its position.
        String[] names = graphTraceLabels[g][p] == null ? new String[0] : graphTraceLabels[g][p].split(",", -1);
        String[] colours = graphTraceColors[g][p] == null ? new String[0] : graphTraceColors[g][p].split(",", -1);
        for (int t = 0; t < MAX_TRACES; t++) {
            stateStrings[g][t] = t < names.length ? names[t] : "";
            String c = t < colours.length ? colours[t].trim() : "";
            // Colours read "R<r>G<g>B<b>": "R255G0B0" gives 255, 0 and 0.
            int green = c.indexOf('G');
            int blue = c.indexOf('B');
            try {
                stateIntE[g][t] = Integer.parseInt(c.substring(1, green));
                stateIntF[g][t] = Integer.parseInt(c.substring(green + 1, blue));
                stateIntG[g][t] = Integer.parseInt(c.substring(blue + 1));
            } catch (RuntimeException e) {
                // A missing or unreadable colour becomes black.
                stateIntE[g][t] = stateIntF[g][t] = stateIntG[g][t] = 0;
            }
        }
        LinearLayout column = settingsColumn();
        EditText receive = addField(column, "Receive character", graphChars[g][p]);
        EditText xLabel = addField(column, "X axis label", graphXLabels[g][p]);
        EditText leftLabel = addField(column, "Left Y axis label", graphLeftLabels[g][p]);
        EditText rightLabel = addField(column, "Right Y axis label", graphRightLabels[g][p]);
        EditText points = addField(column, "Data points", String.valueOf(graphDataPoints[g][p]));
        EditText minY = addField(column, "Min Y", String.valueOf(graphYMins[g][p]));
        EditText maxY = addField(column, "Max Y", String.valueOf(graphYMaxes[g][p]));
        // The X fields exist only for X-Y graphs; the rolling graph's listener gets none.
        EditText minX = xy ? addField(column, "Min X", String.valueOf(graphXMins[g][p])) : null;
        EditText maxX = xy ? addField(column, "Max X", String.valueOf(graphXMaxes[g][p])) : null;
        CheckBox autoscaleX = xy ? addCheck(column, "Autoscale X", graphAutoscaleX[g][p]) : null;
        CheckBox autoscaleY = addCheck(column, "Autoscale Y", graphAutoscaleY[g][p]);
        CheckBox logY = addCheck(column, "Log Y", graphLogY[g][p]);
        CheckBox logX = xy ? addCheck(column, "Log X", graphLogX[g][p]) : null;
        CheckBox grid = addCheck(column, "Grid lines", graphGridY[g][p]);
        CheckBox legend = addCheck(column, "Legend", graphLegend[g][p]);
        CheckBox minMax = addCheck(column, "Min/max", graphMinMax[g][p]);
        CheckBox extra = addCheck(column, "Extra option", graphExtraOptions[g][p]);
        addCaption(column, "Line size");
        RadioGroup lineGroup = addGroup(column);
        String[] sizes = {"None", "Thin", "Medium", "Wide"};
        RadioButton[] lines = new RadioButton[4];
        for (int k = 0; k < 4; k++) lines[k] = addRadio(lineGroup, sizes[k], graphLineSizes[g][p] == k);
        addCaption(column, "Marker size");
        RadioGroup markerGroup = addGroup(column);
        String[] markerSizes = {"None", "Small", "Medium", "Large"};
        RadioButton[] markers = new RadioButton[4];
        for (int k = 0; k < 4; k++) markers[k] = addRadio(markerGroup, markerSizes[k], graphMarkerSizes[g][p] == k);
        addCaption(column, "Traces");
        RadioGroup traceGroup = addGroup(column);
        traceGroup.setOrientation(LinearLayout.HORIZONTAL);
        RadioButton[] traces = new RadioButton[8];
        // Button k stands for k + 1 traces.
        for (int k = 0; k < 8; k++) traces[k] = addRadio(traceGroup, String.valueOf(k + 1), graphTraceCounts[g][p] == k + 1);
        EditText[] traceNames = new EditText[8];
        for (int t = 0; t < 8; t++) {
            traceNames[t] = addField(column, "Trace " + (t + 1), stateStrings[g][t]);
            int colour = Color.rgb(stateIntE[g][t], stateIntF[g][t], stateIntG[g][t]);
            TextView label = addCaption(column, "Trace " + (t + 1) + " colour");
            label.setTextColor(colour);
            TextView swatch = addCaption(column, " ");
            swatch.setBackgroundColor(colour);
            int[] rgb = {stateIntE[g][t], stateIntF[g][t], stateIntG[g][t]};
            for (int c = 0; c < 3; c++) {
                SeekBar bar = addBar(column, 255, rgb[c]);
                // RgbSeekBarListener's modes: traces 0-2 are 20-28, traces 3-7 are 5-19
                bar.setOnSeekBarChangeListener(new RgbSeekBarListener(label, swatch, bar, t < 3 ? 20 + 3 * t + c : 3 * t + c - 4));
            }
        }
        DialogInterface.OnClickListener ok;
        if (xy) {
            ok = new PanelSettingsListener(this, receive, xLabel, leftLabel, rightLabel, points, minY, maxY, minX, maxX,
                    autoscaleX, autoscaleY, logY, logX, grid, legend, minMax, extra,
                    lines[0], lines[1], lines[2], lines[3], markers[0], markers[1], markers[2], markers[3],
                    traces[0], traces[1], traces[2], traces[3], traces[4], traces[5], traces[6], traces[7],
                    traceNames[0], traceNames[1], traceNames[2], traceNames[3], traceNames[4], traceNames[5], traceNames[6], traceNames[7]);
        } else {
            ok = new SaveSettingsClickListener(this, receive, xLabel, leftLabel, rightLabel, points, minY, maxY,
                    autoscaleY, logY, grid, legend, minMax, extra,
                    lines[0], lines[1], lines[2], lines[3], markers[0], markers[1], markers[2], markers[3],
                    traces[0], traces[1], traces[2], traces[3], traces[4], traces[5], traces[6], traces[7],
                    traceNames[0], traceNames[1], traceNames[2], traceNames[3], traceNames[4], traceNames[5], traceNames[6], traceNames[7]);
        }
        showSettings(xy ? "X-Y Graph" : "Rolling Graph", column, ok);
    }

    /** Send box: start text, end text and box text (EntryEditDialogListener 0). */
    private void showSendBoxDialog() {
        int i = activeRow;
        int p = currentPanel;
        LinearLayout column = settingsColumn();
        EditText start = addField(column, "Starts with", boxCommands[i][p]);
        EditText end = addField(column, "Ends with", boxDefaults[i][p]);
        EditText text = addField(column, "Text", boxLabels[i][p]);
        showSettings("Send", column, new EntryEditDialogListener(this, start, end, text, 0));
    }

    /** Monitor: receive character and what it shows (EntryEditDialogListener 2). */
    private void showMonitorDialog() {
        int i = activeRow;
        int p = currentPanel;
        LinearLayout column = settingsColumn();
        EditText receive = addField(column, "Receive character", boxLabels[i][p]);
        RadioGroup group = addGroup(column);
        // Modes 0 and 1 both show as sent and received.
        addRadio(group, "Sent and received", boxModes[i][p] < 2);
        RadioButton sent = addRadio(group, "Sent", boxModes[i][p] == 2);
        RadioButton received = addRadio(group, "Received", boxModes[i][p] == 3);
        showSettings("Monitor", column, new EntryEditDialogListener(receive, sent, received, this));
    }

    /**
     * Preferences: sound effects, the extra option, panels built by the device, auto scan and auto
     * connect (auto connect implies auto scan), and the reset button, whose ResetDialogListener
     * asks before resetting everything to the defaults.
     */
    public final void showPreferencesDialog() {
        preferencesPending = true;
        LinearLayout column = settingsColumn();
        CheckBox sound = addCheck(column, "Sound effects", soundEffectsEnabled);
        CheckBox extra = addCheck(column, "Extra option", extraOptionEnabled);
        extra.setEnabled(secondOptionAvailable);
        CheckBox build = addCheck(column, "Let the device build panels", logEnabled);
        // Shown checked whenever auto connect is on.
        CheckBox autoScan = addCheck(column, "Auto scan", autoScanEnabled || autoConnectEnabled);
        CheckBox autoConnect = addCheck(column, "Auto connect", autoConnectEnabled);
        // Each box's listener updates the other one.
        autoConnect.setOnCheckedChangeListener(new CheckBoxSyncListener(autoScan, 1));
        autoScan.setOnCheckedChangeListener(new CheckBoxSyncListener(autoConnect, 0));
        Button reset = new Button(this);
        reset.setText("Reset to defaults");
        column.addView(reset);
        reset.setOnClickListener(new ResetDialogListener(this, sound, extra, build, autoScan, autoConnect, reset));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Preferences")
                .setView(scroll)
                .setPositiveButton("OK", new DialogApplyListener(this, sound, extra, build, autoConnect, autoScan));
        AlertDialog dialog = ViewUtils.negativeButton(this, 5, builder, "Cancel").create();
        dialog.setOnDismissListener(new DialogDismissListener(this, 4));
        dialog.show();
        // the dialog's buttons exist once it shows; the unused neutral one is the fourth
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        SoundToggleListener soundToggle = new SoundToggleListener(sound, extra, build, autoScan, autoConnect, reset, ok, cancel, neutral);
        // Called once by hand with the stored value, so the other controls start in the matching
        // state; attaching the listener does not call it.
        soundToggle.onCheckedChanged(sound, soundEffectsEnabled);
        sound.setOnCheckedChangeListener(soundToggle);
    }

    // ---- help, info and library screens ----

    /**
     * Opens a help page the way its own ralvalor23: link does: the help client loads the asset
     * page, sets helpPage and plays the click.
     */
    private void openHelpPage(String pageId) {
        // The client is asked directly; the page change does not come from a link in the view.
        new AdWebViewClient(2, this).shouldOverrideUrlLoading(helpWebView, "ralvalor23:" + pageId);
    }

    /**
     * Puts the help web view over the surface as menuView, below the header that the render loop
     * draws (the library's header line, or the info header of height webTopMargin), and hides the
     * ad banner, which shows on the home screen only.
     */
    private void showHelpView() {
        float dp = Math.max(1.0f, displayDpi / 160.0f);
        // Starts 2 dp below the header line, rounded up so the view never covers the line.
        webTopMargin = (int) Math.ceil(headerLineY + 2.0f * dp);
        webHeight = (int) screenHeight - webTopMargin;
        // Made once and reused; later calls change its margins in place.
        if (fullScreenParams == null) fullScreenParams = new FrameLayout.LayoutParams(0, 0);
        fullScreenParams.leftMargin = 0;
        fullScreenParams.topMargin = webTopMargin;
        fullScreenParams.width = (int) screenWidth;
        fullScreenParams.height = webHeight;
        menuView = helpWebView;
        if (helpWebView.getParent() == null) rootLayout.addView(helpWebView, fullScreenParams);
        else helpWebView.setLayoutParams(fullScreenParams);
        if (adCreated && adVisible) uiHandler.post(hideAdRunnable);
    }

    /** The home screen's info icon: screen 10 shows the user guide's start page. */
    public final void showInfoScreen() {
        showHelpView();
        openHelpPage("ug_start");
        // The screen is switched after the view is up.
        currentScreen = 10;
    }

    /** The home screen's library banner: screen 4 shows the library page last viewed. */
    public final void showLibrary() {
        showHelpView();
        // libraryPageIndex 0-10 opens ug_lib1 to ug_lib11.
        openHelpPage("ug_lib" + (libraryPageIndex + 1));
        currentScreen = 4;
    }

    /**
     * Leaves the library for the home screen. The render loop's back handling has no case for
     * screen 4, so the view is removed here; backRequested then lets the loop redraw the home
     * screen and bring the ad back.
     */
    private void closeLibrary() {
        // The web view comes off here; the loader loop then handles backRequested.
        rootLayout.removeView(helpWebView);
        currentScreen = 0;
        backRequested = true;
    }

    /**
     * Touches on the library header drawn by PanelView.drawLibraryHeader (screen 4): the back
     * button, and the pager arrows either side of "N of 11", which step through pages 1 to 11.
     * Returns true when the touch hit one of them.
     */
    public final boolean touchLibrary(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        float x = event.getX();
        float y = event.getY();
        // Only the header band is handled here.
        if (y > headerLineY) return false;
        long now = System.currentTimeMillis();
        if (backButtonBitmap != null && x >= backButtonX && x <= backButtonX + backButtonBitmap.getWidth()
                && y >= backButtonY && y <= backButtonY + backButtonBitmap.getHeight()) {
            backButtonPressTime = now;
            backButtonPressed = true;
            closeLibrary();
            return true;
        }
        // the same measures drawLibraryHeader places the counter and the arrows with
        float pageTextLen = pagePaint.measureText("  " + (libraryPageIndex + 1) + " of 11  ");
        float arrowLen = arrowPressedPaint.measureText("  \u25C0");
        // Centred on pagerCenter: arrow, counter, arrow, measured as the header draws them.
        float prevArrowX = pagerCenter - 0.5f * pageTextLen - arrowLen;
        float nextArrowX = prevArrowX + arrowLen + pageTextLen;
        if (x >= prevArrowX && x < prevArrowX + arrowLen) {
            prevPagePressTime = now;
            prevPagePressed = true;
            // On the first page the press shows but the page stays.
            if (libraryPageIndex > 0) {
                libraryPageIndex--;
                openHelpPage("ug_lib" + (libraryPageIndex + 1));
            }
            return true;
        }
        // The next arrow's hit box is measured with its own glyph.
        if (x >= nextArrowX && x <= nextArrowX + arrowPressedPaint.measureText("\u25B6  ")) {
            nextPagePressTime = now;
            nextPagePressed = true;
            if (libraryPageIndex < 10) {
                libraryPageIndex++;
                openHelpPage("ug_lib" + (libraryPageIndex + 1));
            }
            return true;
        }
        return false;
    }
}
