package com.ralvalor.arduinobluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ClipboardManager;
import android.content.IntentFilter;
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import adsclient.BannerAdView;

import app.constraints.BluetoothEventReceiver;
import app.dispatch.DispatchTask;
import app.listeners.ActivityRunnable;
import app.listeners.ArduinoSketchWriter;
import app.listeners.ConnectDialogListener;
import app.listeners.DialogDismissListener;
import app.listeners.FlagConfirmListener;
import app.listeners.PanelView;
import app.listeners.PasteClickListener;
import app.listeners.ScreenHelper;
import app.listeners.ViewUtils;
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
    public static boolean[][] buttonRepeat = new boolean[MAX_ELEMENTS][PANELS];
    public static int[][] buttonRepeatInterval = new int[MAX_ELEMENTS][PANELS];
    public static long[][] buttonLastSent = new long[MAX_ELEMENTS][PANELS];
    public static String[][] buttonTexts = new String[MAX_ELEMENTS][PANELS];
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
    public volatile boolean armed;
    public int connectionState;
    public float threshold = 1200.0f;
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
    public float touchX;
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
    // slider elements [element][panel] (PanelView calls sliders "indicator")
    public static int defaultIndicatorValue = 25;
    public static int defaultIndicatorMin = 0;
    public static int defaultIndicatorMax = 100;
    // send box / monitor elements [element][panel]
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
    public volatile boolean dragging2;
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
    public static float sliderKnobY;
    public static float alphaRc;
    public static float scaleJc;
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
    public volatile boolean sendPending;
    public volatile boolean invertX;
    public volatile long invertXTime;
    public volatile boolean invertY;
    public volatile long invertYTime;
    public volatile boolean flingActive;
    public volatile boolean settled;
    public volatile boolean secondPointSet;
    public volatile boolean hasBorders;
    public volatile long animStartTime;
    public volatile boolean hasShadow;
    public volatile long receivedBytes;
    public volatile boolean vibrate;
    public volatile long lastRepaintTime;
    public volatile boolean allowMultiTouch;
    public volatile long lastClickTime;
    public volatile long lastSendTime;
    public volatile long lastDrawTime;
    public long fadeOutDuration = 400L;
    public volatile boolean exitFadeActive;
    public volatile long idleSince;
    public long bounceDuration = 400L;
    public volatile boolean calibrationFadeActive;
    public volatile long calibrationFadeStart;
    public volatile boolean landscapeMode;
    public volatile long startedAt;
    public volatile boolean clearedMessageShown;
    public volatile long lastFrameTime;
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
    public static float forgetButtonX;
    public static float forgetButtonY;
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
    public static volatile boolean bluetoothEnabled2;
    public volatile boolean isBluetoothOn;
    public volatile boolean discovering;
    public static volatile boolean bondingInProgress;
    public volatile long bondStartTime;
    public static int connectIndex = -1;
    public volatile boolean showTerminal;
    public volatile long scanPressTime;
    public volatile boolean echo;
    public volatile long forgetPressTime;
    public volatile boolean localEcho;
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
    // editor selection / drag indices reset by the menu (MenuItemClickListener mode 2), -1 = none
    public static int selectedIndex = -1;
    // editor state
    public static int screenMode;
    // indicator settings [indicator][panel] and dialog working values
    public int seekValue;
    // graph settings [graph][panel]
    public static boolean[][] stateFlagI = new boolean[MAX_GRAPHS][PANELS];
    public static boolean[][] markerFlags = new boolean[MAX_GRAPHS][PANELS];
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
    public static boolean isShuttingDown;
    public static boolean bondPending;
    public int itemCount;
    public String[] deviceNames2 = new String[MAX_ELEMENTS];
    public String[] deviceAddresses2 = new String[MAX_ELEMENTS];
    public BluetoothDevice[] devices2 = new BluetoothDevice[MAX_ELEMENTS];

    /** Lays out every screen from the screen size; the render loop draws with these values. */
    public final void computeScreenGeometry() {
        // Portrait first; every size comes from the screen, so 320x470 and 1080x1920 look alike.
        // computeSizes scales the bitmaps to the places laid out here.
        float w = screenWidth;
        float h = screenHeight;
        float s = Math.min(w, h);
        float m = 0.02f * s;
        float btn = Math.min(0.11f * w, 0.08f * h);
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
        loadingBitmapY = 0.3f * h - 0.1f * w;

        // home: top bar [side button | status text | connect icon | info icon]
        sideButtonX = m;
        sideButtonY = m;
        sideButtonWidth = btn;
        infoIconX = w - m - btn;
        infoIconY = m;
        connectIconX = infoIconX - m - btn;
        connectIconY = m;
        statusTop = m;
        statusHeight = btn;
        statusCenterX = (sideButtonX + btn + connectIconX) * 0.5f;
        dividerY1 = btn + 2.0f * m;
        // full-width banner button, then the panel row [Panel N : title / subtitle | edit | run]
        canvasBitmapY = dividerY1 + m;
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
        thumbWidth = (w - 3.0f * thumbGap) / 2.4f;
        thumbHeight = thumbWidth * 0.75f;
        float thumbSpace = 0.88f * h - dividerY3 - 3.0f * thumbGap;
        if (2.0f * thumbHeight > thumbSpace) {
            thumbHeight = thumbSpace * 0.5f;
            thumbWidth = thumbHeight / 0.75f;
        }
        thumbRowY1 = dividerY3 + thumbGap;
        thumbRowY2 = thumbRowY1 + thumbHeight + thumbGap;
        scrollBarY = thumbRowY2 + thumbHeight + thumbGap;
        scrollContentWidth = (PANELS / 2) * (thumbWidth + thumbGap) + thumbGap;
        scrollExtent = Math.max(0.0f, scrollContentWidth - w);
        if (scrollOffset > scrollExtent) scrollOffset = scrollExtent;

        // home pop-up menu, under the side button
        itemHeight = btn * 1.1f;
        menuBoxX = m;
        touchX = dividerY1 + m;
        menuBoxWidth = Math.min(0.75f * w, 12.0f * btn);
        menuBoxHeight = 3.0f * itemHeight + 4.0f * m;
        itemLeft = menuBoxX + m;
        itemRight = menuBoxX + menuBoxWidth - m;
        saveItemTop = touchX + m;
        loadItemTop = saveItemTop + itemHeight + m;
        webItemTop = loadItemTop + itemHeight + m;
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
        float itemBase = itemHeight * 0.5f + tTitle * 0.35f;
        saveTextY = saveItemTop + itemBase;
        loadTextY = loadItemTop + itemBase;
        webTextY = webItemTop + itemBase;

        // editor, top to bottom: header | grid area | tab row (drawMenuTabs) | menu strip | menu button (preview)
        headerX = 0.0f;
        headerWidth = w;
        headerHeight = btn + m;
        menuButtonHeight = Math.max(0.16f * h, 5.2f * tSmall);
        menuButtonX = 0.0f;
        menuButtonWidth = w;
        menuButtonY = h - menuButtonHeight;
        menuShadowTop = menuButtonY;
        menuHeight = 0.14f * h;
        menuTop = menuButtonY - menuHeight;
        menuWidth = w;
        editorBottom = menuTop - btn;
        editorDividerX = w - 1.0f;
        dialogButtonX = w - m - btn;
        dialogButtonY = menuButtonY + m;
        accButtonX = dialogButtonX;
        accButtonY = dialogButtonY;

        // per-panel layout: the editor draws a panel at 0.75 of its running size, so each panel is
        // sized to fit the editor grid area at that scale and to fit the screen width when running
        iconSize = Math.max(1, Math.round((s - 2.0f * m) / 8.0f));
        for (int p = 0; p < PANELS; p++) ArduinoSketchWriter.updatePanel(p);

        // menu strip: three menu cells high, items side by side (positions in menu cells)
        cellScale = Math.max(1, (int) ((menuHeight - 2.0f * m) / 3.0f));
        menuOffsetY = (menuHeight - 3.0f * cellScale) * 0.5f;
        menuScale = (float) cellScale / iconSize;
        menuScrollX = 0.0f;
        int[] buttonCells = new int[30];
        for (int i = 0; i < 30; i++) buttonCells[i] = i < 24 ? 1 : 2;
        float[][] itemX = {menuIcons, keyCodes, menuTypes, indicatorMenuX, imageMenuX, symbolMenuX, labelMenuX, infoMenuX, extraMenuX};
        float[][] itemY = {menuFlags, keyFlags, menuSubtypes, indicatorMenuY, imageMenuY, symbolMenuY, labelMenuY, infoMenuY, extraMenuY};
        int[][] itemW = {textWidths, buttonCells, switchWidths, sliderWidths, padWidths, accelerometerWidths, indicatorWidths, graphWidths, boxWidths};
        int[][] itemH = {textHeights, buttonCells, switchHeights, sliderHeights, padHeights, accelerometerHeights, indicatorHeights, graphHeights, boxHeights};
        for (int c = 0; c < itemX.length; c++) {
            float x = 0.5f;
            for (int i = 0; i < itemX[c].length; i++) {
                itemX[c][i] = x;
                itemY[c][i] = (3.0f - Math.min(itemH[c][i], 3)) * 0.5f;
                x += Math.min(itemW[c][i], 3) + 0.5f;
            }
        }

        // grid size tab (13): label and value in the menu strip, X/Y sliders in the bar below
        int cp = (currentPanel >= 0 && currentPanel < PANELS) ? currentPanel : 0;
        gridColumns = panelGridWidths[cp];
        gridRows = panelGridHeights[cp];
        gridLabelX = m;
        gridLabelY = menuTop + menuHeight * 0.4f;
        gridValueX = m;
        gridValueY = menuTop + menuHeight * 0.8f;
        gridButtonX = w - m - btn;
        gridButtonY = menuTop + (menuHeight - btn) * 0.5f;
        axisLabelX = m;
        axisLabelHeight = tText;
        float knob = Math.min(0.3f * menuButtonHeight, btn);
        scaleJc = iconSize;
        alphaRc = knob / iconSize;
        sliderStartX = 3.0f * m + tText;
        sliderLength = w - sliderStartX - 2.0f * m - knob * 0.5f;
        sliderKnobY2 = menuButtonY + menuButtonHeight * 0.3f;
        sliderTrackY = menuButtonY + menuButtonHeight * 0.5f;
        sliderTrackY2 = menuButtonY + menuButtonHeight * 0.72f;
        sliderKnobX = sliderStartX + (gridColumns - 8) / 32.0f * sliderLength;
        sliderKnobX2 = sliderStartX + (gridRows - 5) / 25.0f * sliderLength;
        sliderKnobY = sliderKnobX;
        knobDragPosition = sliderKnobX;

        // accelerometer calibration: images at x = 0.1 h (fixed in the render loop), CAL markers to their right
        float imageRight = 0.1f * h + 0.4f * s;
        calButtonRadius = Math.min(0.09f * s, (w - imageRight) * 0.3f);
        tickRadius = calButtonRadius * 1.35f;
        marker1X = marker2X = ring1X = ring2X = (imageRight + w) * 0.5f;
        marker1Y = ring1Y = 0.2f * h + 0.15f * s;
        marker2Y = ring2Y = 0.59f * h + 0.15f * s;
        clearButtonWidth = cancelButtonWidth = Math.min((w - 3.0f * m) * 0.5f, 6.0f * btn);
        clearButtonHeight = cancelButtonHeight = btn;
        clearButtonX = m;
        cancelButtonX = w - m - cancelButtonWidth;
        clearButtonY = cancelButtonY = h - m - btn;

        // connect screen: two list titles, buttons in a bottom row [scan .. forget .. disconnect connect]
        topOffset = secondTopOffset = m + tText * 1.2f;
        scanButtonX = m;
        scanButtonY = forgetButtonY = connectButtonY = disconnectButtonY = h - m - btn;
        forgetButtonX = w * 0.5f + m;
        connectButtonX = w - m - btn;
        connectButtonWidth = connectButtonHeight = btn;
        disconnectButtonX = connectButtonX - m - btn;
        scanRadius = 0.15f * btn;
        scanAnimX = scanButtonX + btn + m + 4.0f * scanRadius;
        scanAnimY = scanButtonY + btn * 0.5f;

        // library header: title and pager on one baseline at 0.11 h, back button at the right
        backButtonX = w - m - btn;
        backButtonY = Math.max(m, 0.11f * h - btn * 0.7f);
        headerLineY = Math.max(0.11f * h, backButtonY + btn) + m;

        // paints: bitmap states (normal = null paint)
        highlightPaint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x00484848));
        knobDragPaint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x00484848));
        pressedPaint.setColorFilter(new LightingColorFilter(0xFF9090A0, 0x00000030));
        pressedPaint.setColorFilter(new LightingColorFilter(0xFF9090A0, 0x00000030));
        linePaint.setColorFilter(new LightingColorFilter(0xFF9090A0, 0x00000030));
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
        calibrateWidth = clearButtonWidth;
        calibrateHeight = clearButtonHeight;

        // gauge needle (the gauge face is 3 x 3 icons) and the USB results page
        needleWidth = iconSize * 0.3f;
        needleHeight = iconSize * 1.5f;
        usbResultsWidth = w * 0.9f;
        usbResultsHeight = screenHeight * 0.6f;

        // library page counter: right edge and the arrow paint the loader measures with
        pageRight = w;
        arrowPaint.setColor(Color.rgb(220, 220, 220));
        arrowPaint.setTextSize(arrowPressedPaint.getTextSize());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenHelper.activity = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        displayDpi = metrics.densityDpi;
        computeScreenGeometry();
        computeSizes();
        for (int panel = 0; panel < PANELS; panel++) clearPanelData(panel);

        panelView = new PanelView(this, this);
        rootLayout = new FrameLayout(this);
        rootLayout.addView(panelView);
        setContentView(rootLayout);
        helpWebView = new WebView(this);
        helpWebView.setWebViewClient(new AdWebViewClient(2, this));

        uiHandler = new Handler(Looper.getMainLooper());
        workHandler = uiHandler;
        consentHandler = uiHandler;
        hideAdRunnable = new ActivityRunnable(this, 0);
        consentRunnable = new ActivityRunnable(this, 1);
        adsInitRunnable = new ActivityRunnable(this, 2);
        timerRunnable = new ActivityRunnable(this, 9);
        consentStore = (ConsentStore) ConsentComponents.of(this).consentInfoProvider.get();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        hasVibrator = vibrator != null && vibrator.hasVibrator();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        hasBluetooth = bluetoothAdapter != null;
        bluetoothReceiver = new BluetoothEventReceiver(1, this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);

        loadRequested = true;
        splashStartTime = System.currentTimeMillis();
        new Thread(new ActivityRunnable(this, 10)).start();
        connectionThreadRunning = true;
        new Thread(new ActivityRunnable(this, 12)).start();
        new Thread(new ActivityRunnable(this, 13)).start();
        workHandler.post(timerRunnable);
        consentHandler.post(consentRunnable);
        if (hasBluetooth) workHandler.post(new ActivityRunnable(this, 14));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        panelView.running = true;
        panelView.surfaceThread = new Thread(panelView);
        panelView.surfaceThread.start();
    }

    @Override
    protected void onPause() {
        isPaused = true;
        if (sensorManager != null) sensorManager.unregisterListener(this);
        panelView.running = false;
        try {
            panelView.surfaceThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isClosing = true;
        loaderStopped = true;
        senderStopped = true;
        connectionThreadRunning = false;
        readerRunning = false;
        fileWorkerRunning = false;
        uiHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, accelerometerReading, 0, 3);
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
        calibrationOffsets[0] = flatReading[0];
        calibrationOffsets[1] = flatReading[1];
        calibrationOffsets[2] = uprightReading[2];
        getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit()
                .putFloat("calX", calibrationOffsets[0]).putFloat("calY", calibrationOffsets[1])
                .putFloat("calZ", calibrationOffsets[2]).apply();
    }

    /** Starts the consent information update; DispatchTask 17 handles its result. */
    public final void requestConsent() {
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
        if (fileWorkerRunning) return;
        fileWorkerRunning = true;
        new Thread(new ActivityRunnable(activity, 11)).start();
    }

    /** Opens an RFCOMM socket to the chosen device; the connection thread connects it. */
    public final void connectClassic() {
        try {
            socket = bluetoothAdapter.getRemoteDevice(deviceAddress).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            socket = null;
        }
        connectedAt = System.currentTimeMillis();
        connecting = true;
        connectRequested = true;
    }

    /** The adapter is on. */
    public final void onBluetoothEnabled() {
        bluetoothEnabled2 = true;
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
        if (runRequested && resourcesLoaded) {
            runRequested = false;
            startDashboard();
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < MAX_ELEMENTS; i++) {
            if (buzzerPlaying[i] && now - buzzerStartTimes[i] > 1000L) buzzerPlaying[i] = false;
        }
    }

    /** Shows the current screen again: on the home screen the ad comes back. */
    public static void refreshScreen() {
        BlueToothMainActivity activity = ScreenHelper.activity;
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
        for (int[][] column : gridOccupied) {
            for (int[] cell : column) cell[panel] = 0;
        }
        panelTitles[panel] = "";
        panelLine1[panel] = "";
        panelLine2[panel] = "";
        panelLine3[panel] = "";
        panelGridWidths[panel] = DEFAULT_GRID_WIDTH;
        panelGridHeights[panel] = DEFAULT_GRID_HEIGHT;
        ArduinoSketchWriter.updatePanel(panel);
    }

    /** True when a panel holds no element. */
    public static boolean isSlotEmpty(int panel) {
        return textCounts[panel] + buttonCounts[panel] + switchCounts[panel] + sliderCounts[panel] + padCounts[panel]
                + accelerometerCounts[panel] + indicatorCounts[panel] + graphCounts[panel] + boxCounts[panel] == 0;
    }

    /** The editor's panel changed: nothing stays selected. */
    public static void refreshPanel() {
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
            sliderActive[i][panel] = false;
            initSlider(i);
        }
        for (int i = 0; i < indicatorCounts[panel]; i++) {
            buzzerPlaying[i] = false;
            buzzerStartTimes[i] = 0L;
        }
        for (int i = 0; i < graphCounts[panel]; i++) initGraph(i, true);
        for (int i = 0; i < boxCounts[panel]; i++) {
            boxRowLimits[i] = boxRowCapacities[boxTypes[i][panel]];
            boxColumnLimits[i] = boxColumnCapacities[boxTypes[i][panel]];
            boxLastLines[i] = -1;
            boxScrollOffsets[i] = 0;
            for (int line = 0; line < BOX_LINES; line++) {
                boxLines[i][line] = "";
                boxLineTypes[i][line] = 0;
            }
        }
        currentScreen = 2;
    }

    /** A slider's repeat timing starts afresh. */
    public static void initSlider(int slider) {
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
        int slot = (sampleCounts[graph] + graphDataPoints[graph][panel] - 1) % graphDataPoints[graph][panel];
        for (int trace = 0; trace < graphTraceCounts[graph][panel]; trace++) {
            float y = blocks[graph][trace][slot];
            if (graphAutoscaleY[graph][panel]) {
                if (y < graphYMins[graph][panel]) graphYMins[graph][panel] = y;
                if (y > graphYMaxes[graph][panel]) graphYMaxes[graph][panel] = y;
            }
            float x = rawBuffers[graph][trace][slot];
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
            if (c == '\n') return;
        }
        boxLines[box][line] = boxLines[box][line] + c;
    }

    /** Every byte received while a panel runs goes to the terminal's lines. */
    public static void onKeyPressed(BlueToothMainActivity activity, char c) {
        synchronized (activity.terminalLines) {
            if (activity.terminalLines.isEmpty() || c == '\n') activity.terminalLines.add("");
            if (c != '\n') {
                int last = activity.terminalLines.size() - 1;
                activity.terminalLines.set(last, activity.terminalLines.get(last) + c);
            }
        }
    }

    /** Writes text to the link when it is open; called from several threads. */
    public static synchronized void sendText(String text) {
        if (!canSend || outputStream == null || text == null) return;
        try {
            outputStream.write(text.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            canSend = false;
        }
    }

    /** Sends a slider's value between its prefix and suffix. */
    public static void sendSliderValue(int slider, int value) {
        sendText(sliderLabels[slider][currentPanel] + value + sliderCommands[slider][currentPanel]);
    }

    /** Sends a timed element's text. */
    public static void sendTimedValue(int id, String text, int flag) {
        sendText(text);
    }

    /** The leading integer of text: an optional sign and digits. */
    public static String digitsPrefix(String text) {
        int end = 0;
        if (end < text.length() && (text.charAt(end) == '-' || text.charAt(end) == '+')) end++;
        while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
        return text.substring(0, end);
    }

    /** The leading decimal number of text: an optional sign, digits and one point. */
    public static String numericPrefix(String text) {
        int end = 0;
        boolean point = false;
        if (end < text.length() && (text.charAt(end) == '-' || text.charAt(end) == '+')) end++;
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
        int panel = currentPanel;
        int last = counts[panel] - 1;
        for (Object table : tables) {
            Object[] rows = (Object[]) table;
            for (int k = index; k < last; k++) Array.set(rows[k], panel, Array.get(rows[k + 1], panel));
        }
        for (Object table : runtime) {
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
                buttonTypes, buttonXs, buttonYs, buttonLabels, buttonCommands, buttonPressed, buttonRepeat,
                buttonRepeatInterval, buttonLastSent, buttonTexts);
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
        removeElement(boxCounts, index, new Object[] {boxScrolling, boxLastTimes, boxRowLimits, boxColumnLimits, boxLastLines, boxScrollOffsets, boxLines, boxLineTypes},
                boxTypes, boxXs, boxYs, boxModes, boxLabels, boxCommands, boxDefaults);
    }
}
