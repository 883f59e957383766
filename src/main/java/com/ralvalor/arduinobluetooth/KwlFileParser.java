package com.ralvalor.arduinobluetooth;

import app.listeners.ArduinoSketchWriter;
import app.listeners.ScreenHelper;

/**
 * Parses one line of a *.kwl dashboard file into the panel element arrays inherited from
 * BlueToothMainActivity. All parse state lives in static fields, so only one line can be parsed at
 * a time. Each helper writes its result into one of these fields and returns 0 or an error code
 * for reportError.
 */
public abstract class KwlFileParser extends BlueToothMainActivity {

    /**
     * After a closeRequested bracket this equals the number of arguments, because the bracket also
     * advances the count. For example "cmd(a,b)" gives tokenCount 2, with tokens[0]="a",
     * tokens[1]="b" and tokens[2]="". So a check like tokenCount<3 means fewer than three
     * arguments.
     */
    public static int tokenCount;        //How many tokens on current line (comma delimited)
    public static final String newline = Character.toString('\n');  //New line character
    /**
     * Holds at most 60 tokens (indices 0 to 59). processLine stops at tokenCount 59 and returns
     * error 4, so tokens[tokenCount] is always a valid slot.
     */
    public static final String[] tokens = new String[59+1]; //Tokens on current line
    /**
     * Set by a parser just before it returns an error code whose message quotes it. reportError
     * reads it afterwards, so it has to be assigned before the return.
     */
    public static String badToken = "";      //Argument text shown in error messages
    public static String command = "";       //Command name (text before the opening bracket)
    public static int lineNumber = 0;   //Line number of input file currently being parsed
    /**
     * set_grid_size reuses these two fields for width and height. A later element command
     * overwrites them again through parsePosition.
     */
    public static int gridX = 0;        //X grid coordinate (or grid width in set_grid_size)
    public static int gridY = 0;        //Y grid coordinate (or grid height in set_grid_size)
    public static int textSize = 0;
    public static int justification = 0;
    public static String stringValue = "";
    public static int colorRed = 0;
    public static int colorGreen = 0;
    public static int colorBlue = 0;
    public static String singleChar = "";
    public static int textBoxWidth = 0;
    public static int buttonNumber = 0;
    public static int switchIndex = 0;
    /**
     * Shared by every parseBoolean call. Callers copy it into a local before the next parseBoolean
     * call overwrites it.
     */
    public static boolean boolState = false;   //Result of the last boolean argument
    public static int repeatTime = 0;
    public static int sliderIndex = 0;
    public static int sliderMode = 0;
    public static int minValue = 0;
    public static int maxValue = 0;
    /**
     * A gauge also keeps its initial value here.
     */
    public static int sliderValue = 0;
    public static int padSize = 0;
    public static int padMode = 0;
    public static int accelerometerType = 0;
    public static int indicatorType = 0;
    public static int indicatorLevel = 0;   //Buzzer volume or gauge major divisions
    /**
     * A buzzer stores its sound index here, plus 256 when vibrate is on. A gauge stores its minor
     * division count here instead.
     */
    public static int indicatorStyle = 0;   //Buzzer sound type or gauge minor divisions
    public static int graphType = 0;
    public static float graphMinX = 0.0F;
    public static float graphMaxX = 0.0F;
    public static float graphMinY = 0.0F;
    public static float graphMaxY = 0.0F;
    public static int dataPoints = 0;
    public static int lineSize = 0;
    public static int markerSize = 0;
    public static int traceCount = 0;
    public static String colorString = "";
    public static int boxType = 0;
    public static int monitorMode = 0;
    public static int areaWidth = 0;
    public static int areaHeight = 0;

	/**
	 * Builds a message from the error code and shows it through ScreenHelper.showStatus.
	 * Unknown codes give a message with only the location and line text. A negative lineNumber
	 * prints " at: " instead of a line number.
	 */
	public static void reportError(int errorCode, int lineNumber, String originalLine) {

		// Create message string:
		String m = "";
		
		if(errorCode==1) m=m+"*.kwl Error: Missing \"";
		if(errorCode==2) m=m+"*.kwl Error: Missing )";
		if(errorCode==3) m=m+"*.kwl Error: Missing '";
		if(errorCode==4) m=m+"*.kwl Error: Too many arguments";
		if(errorCode==5) m=m+"*.kwl Error: Content found after final ) : \"" + badToken + "\"";
		if(errorCode==6) m=m+"*.kwl Error: Missing command";
		if(errorCode==7) m=m+"*.kwl Error: Panel number out of range";
		if(errorCode==8) m=m+"*.kwl Error: Missing panel number";
		if(errorCode==9) m=m+"*.kwl Error: Could not convert \"" + badToken + "\" to an integer";
		if(errorCode==10)m=m+"*.kwl Error: Missing grid coordinate(s)";
		if(errorCode==11)m=m+"*.kwl Error: Missing X grid coordinate";
		if(errorCode==12)m=m+"*.kwl Error: Missing Y grid coordinate";
		if(errorCode==13)m=m+"*.kwl Error: Grid coordinates out of range";
		if(errorCode==14)m=m+"*.kwl Error: Missing arguments";
		if(errorCode==15)m=m+"*.kwl Error: Unrecognised text justification \"" + badToken + "\"";
		if(errorCode==16)m=m+"*.kwl Error: Unrecognised text size \"" + badToken + "\"";
		if(errorCode==17)m=m+"*.kwl Error: Missing RGB component(s)";
		if(errorCode==18)m=m+"*.kwl Error: Red component of color out of range";
		if(errorCode==19)m=m+"*.kwl Error: Green component of color out of range";
		if(errorCode==20)m=m+"*.kwl Error: Blue component of color out of range";
		if(errorCode==21)m=m+"*.kwl Error: Expected single character, got \"" + badToken + "\" instead";
		if(errorCode==22)m=m+"*.kwl Error: Grid X size too small";
		if(errorCode==23)m=m+"*.kwl Error: Grid Y size too small";
		if(errorCode==24)m=m+"*.kwl Error: Missing grid size";
		if(errorCode==25)m=m+"*.kwl Error: Grid size out of range";
		if(errorCode==26)m=m+"*.kwl Error: Cannot overwrite existing element";
		if(errorCode==27)m=m+"*.kwl Error: Element extends beyond maximum grid size";
		if(errorCode==28)m=m+"*.kwl Error: Max text elements for panel reached!";
		if(errorCode==29)m=m+"*.kwl Error: Missing text box width";
		if(errorCode==30)m=m+"*.kwl Error: Unallowed text box width";
		if(errorCode==31)m=m+"*.kwl Error: Button type missing";
		if(errorCode==32)m=m+"*.kwl Error: Button type out of range";
		if(errorCode==33)m=m+"*.kwl Error: Max button elements for panel reached!";
		if(errorCode==34)m=m+"*.kwl Error: Switch type out of range";
		if(errorCode==35)m=m+"*.kwl Error: Switch type missing";
		if(errorCode==36)m=m+"*.kwl Error: Missing switch state";
		if(errorCode==37)m=m+"*.kwl Error: Expected switch state, got \"" + badToken + "\" instead";
		if(errorCode==38)m=m+"*.kwl Error: Repeat send time too short (must greater than 50 ms)";
		if(errorCode==39)m=m+"*.kwl Error: Slider type out of range";
		if(errorCode==40)m=m+"*.kwl Error: Slider type missing";
		if(errorCode==41)m=m+"*.kwl Error: Missing slider mode";
		if(errorCode==42)m=m+"*.kwl Error: Unrecognised slider mode \"" + badToken + "\"";
		if(errorCode==43)m=m+"*.kwl Error: Missing slider Min value";
		if(errorCode==44)m=m+"*.kwl Error: Missing slider Max value";
		if(errorCode==45)m=m+"*.kwl Error: Missing slider value";
		if(errorCode==46)m=m+"*.kwl Error: Slider max value has to be greater than slider min value";
		if(errorCode==47)m=m+"*.kwl Error: Slider value has to be in the range min to max";
		if(errorCode==48)m=m+"*.kwl Error: Max slider elements for panel reached!";
		if(errorCode==49)m=m+"*.kwl Error: Max pad elements for panel reached!";
		if(errorCode==50)m=m+"*.kwl Error: Unrecognised command \"" + command + "\"";
		if(errorCode==51)m=m+"*.kwl Error: Missing Min Value";				
		if(errorCode==52)m=m+"*.kwl Error: Missing Max Value";
		if(errorCode==53)m=m+"*.kwl Error: Pad max value has to be greater than slider min value";
		if(errorCode==54)m=m+"*.kwl Error: Missing mode argument";
		if(errorCode==55)m=m+"*.kwl Error: Unrecognised pad mode \"" + badToken + "\"";	
		if(errorCode==56)m=m+"*.kwl Error: Missing pad size";
		if(errorCode==57)m=m+"*.kwl Error: Pad size out of range";
		if(errorCode==58)m=m+"*.kwl Error: Missing accelerometer type";
		if(errorCode==59)m=m+"*.kwl Error: Accelerometer type out of range";
		if(errorCode==60)m=m+"*.kwl Error: Max accelerometer elements for panel reached!";
		if(errorCode==61)m=m+"*.kwl Error: LED size out of range";
		if(errorCode==62)m=m+"*.kwl Error: Missing LED size";
		if(errorCode==63)m=m+"*.kwl Error: Max indicator elements for panel reached!";
		if(errorCode==64)m=m+"*.kwl Error: Missing indicator size";
		if(errorCode==65)m=m+"*.kwl Error: Unrecognised sound type \"" + badToken + "\"";
		if(errorCode==66)m=m+"*.kwl Error: Could not convert \"" + badToken + "\" to an number";	//Could not parse numeric argument
		if(errorCode==67)m=m+"*.kwl Error: Buzzer volume out of range";
		if(errorCode==68)m=m+"*.kwl Error: Expected vibrate state (true/false), got \"" + badToken + "\" instead";
		if(errorCode==69)m=m+"*.kwl Error: Missing gauge type";
		if(errorCode==70)m=m+"*.kwl Error: Gauge type out of range";
		if(errorCode==71)m=m+"*.kwl Error: Missing gauge Min value";
		if(errorCode==72)m=m+"*.kwl Error: Missing gauge Max value";
		if(errorCode==73)m=m+"*.kwl Error: Missing gauge value";
		if(errorCode==74)m=m+"*.kwl Error: Gauge max value has to be greater than gauge min value";
		if(errorCode==75)m=m+"*.kwl Error: Gauge value has to be in the range min to max";
		if(errorCode==76)m=m+"*.kwl Error: Missing major divisions argument";
		if(errorCode==77)m=m+"*.kwl Error: Missing minor divisions argument";
		if(errorCode==78)m=m+"*.kwl Error: Number of major divisions has to be greater than zero";
		if(errorCode==79)m=m+"*.kwl Error: Number of major divisions too high (max is " + 100 + ")";
		if(errorCode==80)m=m+"*.kwl Error: Number of minor divisions has to be greater than zero";
		if(errorCode==81)m=m+"*.kwl Error: Number of minor divisions too high (max is " + 100 + ")";
		if(errorCode==82)m=m+"*.kwl Error: Max graph elements for panel reached!";
		if(errorCode==83)m=m+"*.kwl Error: Missing graph size";
		if(errorCode==84)m=m+"*.kwl Error: Unrecognised graph size";
		if(errorCode==85)m=m+"*.kwl Error: Missing graph Min value";
		if(errorCode==86)m=m+"*.kwl Error: Missing graph Max value";
		if(errorCode==87)m=m+"*.kwl Error: Graph max value must be greater than min value";
		if(errorCode==88)m=m+"*.kwl Error: Number of data points for graph missing";
		if(errorCode==89)m=m+"*.kwl Error: Number graph data points too low (min is " + 5 + ")";
		if(errorCode==90)m=m+"*.kwl Error: Number graph data points too high (max is " + 1000 + ")";
		if(errorCode==91)m=m+"*.kwl Error: Expected autoscale state (true/false), got \"" + badToken + "\" instead";
		if(errorCode==92)m=m+"*.kwl Error: Expected logarithmic state (true/false), got \"" + badToken + "\" instead";
		if(errorCode==93)m=m+"*.kwl Error: Expected gridlines state (true/false), got \"" + badToken + "\" instead";
		if(errorCode==94)m=m+"*.kwl Error: Expected legend state (true/false), got \"" + badToken + "\" instead";
		if(errorCode==95)m=m+"*.kwl Error: Expected draw Min/Max state (true/false), got \"" + badToken + "\" instead";
		if(errorCode==96)m=m+"*.kwl Error: Missing graph line size";
		if(errorCode==97)m=m+"*.kwl Error: Unrecognised graph line size";
		if(errorCode==98)m=m+"*.kwl Error: Missing graph marker size";
		if(errorCode==99)m=m+"*.kwl Error: Unrecognised graph marker size";
		if(errorCode==100)m=m+"*.kwl Error: Missing number of traces argument";
		if(errorCode==101)m=m+"*.kwl Error: Number of traces on graph out of range (Needs to be in range 1 to 8)";
		if(errorCode==102)m=m+"*.kwl Error: Missing send box size";
		if(errorCode==103)m=m+"*.kwl Error: Unrecognised send box size";
		if(errorCode==104)m=m+"*.kwl Error: Missing monitor size";
		if(errorCode==105)m=m+"*.kwl Error: Unrecognised monitor size";
		if(errorCode==106)m=m+"*.kwl Error: Missing monitor mode";
		if(errorCode==107)m=m+"*.kwl Error: Unrecognised monitor mode \"" + badToken + "\"";
		if(errorCode==108)m=m+"*.kwl Error: Missing area size";
		if(errorCode==109)m=m+"*.kwl Error: Missing X area size";
		if(errorCode==110)m=m+"*.kwl Error: Missing Y area size";
		if(errorCode==111)m=m+"*.kwl Error: Area cannot be zero or negative";
		if(errorCode==112)m=m+"*.kwl Error: Cannot use run() command in importing single panel";
		if(errorCode==113)m=m+"*.kwl Error: Sensor interval too short, must greater than " + 10;
		if(errorCode==114)m=m+"*.kwl Error: Max switch elements for panel reached!";
		if(errorCode==115)m=m+"*.kwl Error: Buzzer size out of range";
		if(errorCode==116)m=m+"*.kwl Error: Max box elements for panel reached!";
		
		if(errorCode==200)m=m+"*.kwl Error: Cannot use select_panel() command in importing single panel";
		if(errorCode==201)m=m+"*.kwl Error: Cannot use clear_all_panels() command in importing single panel";
		if(errorCode==202)m=m+"*.kwl Error: Cannot use clear_panel() command on a different panel in importing single panel";

		// A negative line number marks text that did not come from a numbered file line.
		if(lineNumber>=0) m=m+" at Line " + lineNumber + ": ";
		else m=m+" at: ";
		
		//Finally add line of code to string:
		m=m+originalLine;
		
		//If this is a single panel import, abort it:
		if(errorCode>=200 && errorCode<=202) m=m+"\n\nAborting Import!!!\n\nTry Loading multipanel file from main dashboard instead!";

		//Display to user:
		ScreenHelper.showStatus(2, m);

	}
	
	/**
	 * Tokenises currentLine and dispatches on its command name. Returns 0 on success or on a
	 * blank/comment-only line, otherwise an error code for reportError. The order is: command
	 * name, then comma tokens up to ')', then trailing-text check, then trimming, then dispatch.
	 * Each stage continues from the index i where the previous one stopped.
	 */
	public static int processLine(int lineNumber) {

		KwlFileParser.lineNumber = lineNumber;	//Update line number
		
		// On screens 1 and 4 (currentScreen), line 0 is skipped. Any header or command on it is never checked.
		if((currentScreen == 1 || currentScreen == 4) && lineNumber == 0){
			return 0; //Line 0 is ignored in these modes
		}

		//First do some input validity checks and extract the command name:
		int lineLength = currentLine.length(); 

		// An empty line returns before any static state changes, so tokens and tokenCount still
		// hold the previous line's values.
		if (lineLength == 0) return 0; //If empty line, do nothing!

		//Get the command name (text before the opening bracket):
		command = "";
		boolean finished = false;
		boolean comment = false;
		char lastChar = ' ';
		char nextChar;
		int i = 0; //Character counter
	
		while((i<lineLength)&&(!finished)){ 
			//Grab a character from the currently selected line:
			nextChar = currentLine.charAt(i);
			
			// The '/' before this character was already appended to command. That is why the
			// trailing slash is stripped after the loop.
			if(lastChar=='/' && nextChar=='/'){
				finished=true;
				comment = true;
			}
			// The loop stops on '(' without consuming it, since i is still incremented below.
			// Token discovering then starts just after the bracket.
			if(nextChar=='('){
				finished=true;
			}
			if(!finished){
				command = command + nextChar; //Append to end of string!
			}
			
			i++;
			lastChar = nextChar; //For detecting comments (//)
		} //End While 
		
		// Removes the first '/' of "//". For example "clear_panel//x" leaves command
		// "clear_panel".
		if(comment && command.length()>0){
			command = command.substring(0, command.length()-1);
		}
    	
		//Now break up the remaining string into tokens, by comma delimiters:
		tokenCount = 0;           //Number of tokens found in this line
		// Slot 0 is reset here. Later slots are reset only as each separator is reached, so slots
		// above tokenCount may still hold text from earlier lines.
		tokens[tokenCount] = "";    //Start adding to zeroth token (Before first comma)
		
		int errorFlag = 0;

		// The name loop stopped on '(' unless it stopped on a comment.
		boolean opened = finished && !comment;
		finished = false;
		boolean newToken = false;
		boolean inQuotes = false;
		lastChar = ' ';
		
		// If the command text already hit "//", the whole line is a comment. No tokens are
		// collected and tokenCount stays 0.
		if(!comment){
			while((i<lineLength)&&(!finished)){ 
				nextChar = currentLine.charAt(i);
				
				// Once "//" is seen, characters stop being added, but the loop still runs to the
				// end of the line. finished is not set here, so a ')' after the comment is never
				// treated as closeRequested.
				if(lastChar=='/' && nextChar=='/'){
					comment=true;
				}
				
				if(!comment){
					//Handle double quotes, only pass comma etc. delimiters if not inside quotes:
					if(nextChar=='"'){
						// A quote preceded by a backslash does not toggle quoting. Inside quotes,
						// the backslash already appended is removed and the quote is kept. For
						// example "a\"b" inside quotes becomes a"b.
						if(lastChar!='\\'){
							inQuotes = !inQuotes; //Toggle start and stop quote marks
						}
						else if(inQuotes){
							//Remove the escaping backslash:
							int ll = tokens[tokenCount].length();
							tokens[tokenCount] = tokens[tokenCount].substring(0, ll-1);
						}
					}
					// Commas and ')' inside quotes are kept as ordinary text, so labels may
					// contain them.
					if(nextChar==',' && !inQuotes) newToken=true; //Comma outside quotes starts a new token
					if(nextChar==')' && !inQuotes) finished=true; //Closing bracket ends the command
					
					// Both a comma and the closeRequested bracket advance tokenCount. This is what makes
					// tokenCount equal the argument count after ')'.
					if(newToken || finished){ 
						// 59 is the last index of tokens. A 60th separator sets error 4 instead of
						// writing past the array. The loop keeps discovering but returns 4 right
						// after it ends.
						if(tokenCount<59){
							tokenCount++;
							tokens[tokenCount] = "";
						}
						else{
							//Too many tokens!
							errorFlag = 4;
						}
						// The delimiter itself is never added to a token.
						newToken = false;
					}           
					else{ 
							tokens[tokenCount] = tokens[tokenCount] + nextChar; //Otherwise add character to the current token string
					}
				}
				
				i++;
				lastChar = nextChar; //For detecting comments (//)
			} //End While 
		
			// Removes the first '/' of a "//" that appeared among the arguments.
			if(comment && tokens[tokenCount].length()>0){
				tokens[tokenCount] = tokens[tokenCount].substring(0, tokens[tokenCount].length()-1);
			}
			// Arguments opened with '(' must end with ')': an open quote is error 1, else error 2.
			if(errorFlag==0 && opened && !comment && !finished) errorFlag = inQuotes ? 1 : 2;
		}

		// Too-many-arguments is reported before any trailing-text check.
		if(errorFlag!=0) return errorFlag;
		
		//Check if there is any content in the line after the final ):
		if(!comment){
			badToken = "";
			finished = false;
			// Counts '/' characters after ')'. Spaces are ignored. Once two slashes have been
			// seen, everything else is treated as a comment. Any other character before that sets
			// error 5. A single '/' followed by text is therefore still an error.
			int commentLevel = 0;
			// finished is never set inside this loop, so it always runs to the end of the line.
			while(i<lineLength&&!finished){ 
				nextChar = currentLine.charAt(i);
				
				if(nextChar==' '){}//Do nothing
				else if(nextChar=='/'){
					commentLevel++;
				}
				else if(commentLevel>=2){
					//Do nothing if this is comment
				}
				else{
					errorFlag = 5;
				}
				
				// Every remaining character is collected, so the error 5 message shows the whole
				// tail after ')'.
				badToken = badToken + nextChar;
				i++;	 
			} 
		}
		
		if(errorFlag!=0) return errorFlag;

		//Trim spaces from start of command:
		int a = 0, b = 0;
		int cl = command.length();
		if(cl>0){
			char text;
			a = 1;
			text = command.charAt(0);
			while(a<cl && text==' '){
				text = command.charAt(a);
				a++;
			}
			// The loop has stepped one past the first non-space character. This step backs a up
			// onto it.
			if(text!=' ') a--;
			
			if(a>0 && a<cl){
				command = command.substring(a, cl);
			}
			if(a==cl) command="";
		}
		
		//Trim spaces from the end of command:
		cl = command.length();
		// Manual trim of trailing spaces. For example "abc  " ends with b at 2 and command "abc".
		int last = cl-1;
		if(cl>0){
			char text;
			text = command.charAt(last);
			b = cl-2;
			while(text==' ' && b>=0){
				text = command.charAt(b);
				b--;
			}
			// Undo the last decrement so b points at the final non-space character.
			if(text!=' ') b++;
			
			if(b>=0 && b<last){
				command = command.substring(0, b+1);
			}
			if(b<0) command="";
		}

		//If no command found, pass error to user:
		if(command.length()==0){
			//Only show error if there was some actual input
			if(tokenCount==0) return errorFlag;
			else{
				errorFlag = 6;
				return errorFlag;
			}
		}
		
		//Now process command:
		command = command.toLowerCase();
		// The first letter narrows which group of names is compared. A name outside these groups
		// falls through to error 50.
		char commandType = command.charAt(0);

		boolean recognised = false;

		//Add commands:
		if(commandType=='a'){
			
			//Add button:				
			if(command.equals("add_button")){
				// parsePosition must run first. It sets gridX and gridY, which every later
				// occupancy and bounds check reads.
				errorFlag = parsePosition(); 
				if(errorFlag==0){ 
				
					//Get button type:
					if(tokenCount<3){
						errorFlag = 14; //Missing arguments
					}
					else{	
						String tk = tokens[2].trim();
						if(tk.length()<=0) errorFlag = 31; //Missing button type
						else{
							try{
								int value = Integer.parseInt(tk);
								// Button types 1 to 30 map to indices 0 to 29 in buttonWidths and
								// buttonHeights.
								if(value<1||value>30) errorFlag = 32; //Button type out of range
								else buttonNumber = value;
							}
							catch(NumberFormatException e){
								badToken = tokens[2];
								errorFlag = 9; //Could not parse integer
							}
						}
					}	
				
					//Get button label:
					if(errorFlag==0){ 
						errorFlag = parseString(3);
		
						if(errorFlag==0){ 
							//Save button label:
							String label = stringValue;
							
							//Get button value string:
							errorFlag = parseString(4);
		
							if(errorFlag==0){ 
								//First get width and height of button (depends on button type):
								int bNumber = buttonNumber-1;
								int w = buttonWidths[bNumber];
								int h = buttonHeights[bNumber];
	
								//Now test to see if any new button overlaps an existing object:
								boolean occupied = false;
								// The occupancy check runs before the bounds check. Both must pass
								// before anything is stored.
								for(int x=0; x<w; x++) for(int y=0; y<h; y++) if(gridOccupied[gridX+x][gridY+y][currentPanel]>0) occupied = true; 
		
								if(occupied){
									errorFlag = 26; //Cannot overwrite existing element!
								}
								else{
									// The element must end before column 40 and row 30, counted
									// with >=. For example gridX 35 with width 5 gives 40 and is
									// rejected.
									if(gridX+w>=40||gridY+h>=30){
										errorFlag = 27; //Button extends beyond maximum grid size 
									}
									else{
										int nButtons = buttonCounts[currentPanel];
										
										// At most 100 buttons per panel. Indices 0 to 99 are used,
										// and a count of 100 is refused.
										if(nButtons+1>=101){
											errorFlag = 33; //Too many buttons
										}
										else{
											//Store button settings to the Global arrays:
											buttonLabels[nButtons][currentPanel] = label;
											buttonCommands[nButtons][currentPanel] = stringValue;
											buttonTypes[nButtons][currentPanel] = buttonNumber;
											buttonXs[nButtons][currentPanel] = gridX;
											buttonYs[nButtons][currentPanel] = gridY;
											
											// Runtime state is reset only when currentScreen is 2. In
											// other modes the stored layout is all that is needed.
											if(currentScreen==2){
												buttonPressed[nButtons][currentPanel] = false;
											}
											
											// The count is incremented only after every array slot
											// for this index is written. The element becomes
											// visible to loops over the count already complete.
											buttonCounts[currentPanel]++;

											//Mark grid squares as used:
											for(int x=0; x<w; x++){
												for(int y=0; y<h; y++){
													// A value of 1 marks a square as taken. Later adds
													// check for >0, and removeOverlapping sets squares
													// back to 0.
													gridOccupied[gridX+x][gridY+y][currentPanel] = 1;  
												}
											}
										}
									}
								}
							}
						}
					}
				}
				recognised = true;
			}
			
			//Add toggle switch:				
			if(command.equals("add_switch")){
				errorFlag = parsePosition(); 
				if(errorFlag==0){ 
				
					//Get switch type:
					if(tokenCount<3){
						errorFlag = 14; //Missing arguments
					}
					else{	
						String tk = tokens[2].trim();
						if(tk.length()<=0) errorFlag = 35; //Missing switch type
						else{
							try{
								int value = Integer.parseInt(tk);
								// Switch types 1 to 4 are stored zero-based as switchIndex 0 to 3.
								if(value<1||value>4) errorFlag = 34; //Switch type out of range
								else switchIndex = value-1;
							}
							catch(NumberFormatException e){
								badToken = tokens[2];
								errorFlag = 9; //Could not parse integer
							}
						}
					}	
					
					//Get switch label:
					if(errorFlag==0){ 
						errorFlag = parseString(3);
		
						if(errorFlag==0){ 
							//Save switch label:
							String label = stringValue;
							
							//Get switch value string:
							errorFlag = parseString(4);
		
							if(errorFlag==0){ 
							
								//Get repeat time:
								errorFlag = parseRepeatTime(5);
		
								if(errorFlag==0){ 
								
									//Get switch state:
									errorFlag = parseBoolean(6, 0);
		
									if(errorFlag==0){ 
										//First get width and height of switch type:
										int w = switchWidths[switchIndex];
										int h = switchHeights[switchIndex];
			
										//Now test to see if any new switch overlaps an existing object:
										boolean occupied = false;
										for(int x=0; x<w; x++) for(int y=0; y<h; y++) if(gridOccupied[gridX+x][gridY+y][currentPanel]>0) occupied = true; 
				
										if(occupied){
											errorFlag = 26; //Cannot overwrite existing element!
										}
										else{
											if(gridX+w>=40||gridY+h>=30){
												errorFlag = 27; //Switch extends beyond maximum grid size 
											}
											else{
												int nButtons = switchCounts[currentPanel];
												
												// At most 100 switches per panel.
												if(nButtons+1>=101){
													errorFlag = 114;
												}
												else{
													//Store switch settings to the Global arrays:
													switchStates[nButtons][currentPanel] = boolState;
													switchLabels[nButtons][currentPanel] = label;
													switchCommands[nButtons][currentPanel] = stringValue;
													// A repeat time of 0 means changes only. The stored
													// interval of 100 is a placeholder used while repeat
													// is off.
													if(repeatTime==0){
														//Do not use repeat option (only send changes)
														switchRepeatEnabled[nButtons][currentPanel] = false;
														switchRepeatTimes[nButtons][currentPanel] = 100;
													}
													else{
														//Use repeat option
														switchRepeatEnabled[nButtons][currentPanel] = true;
														switchRepeatTimes[nButtons][currentPanel] = repeatTime;
													}
		
													switchTypes[nButtons][currentPanel] = switchIndex;
													switchXs[nButtons][currentPanel] = gridX;
													switchYs[nButtons][currentPanel] = gridY;
													
													if(currentScreen==2){
														// A switch that starts on with repeat enabled
														// records the current time as its last send and
														// sends once immediately.
														if(switchStates[nButtons][currentPanel] && switchRepeatEnabled[nButtons][currentPanel]){
															//Start repeat timing and send value immediately:
															switchLastSendTimes[nButtons][currentPanel] = System.currentTimeMillis();
															sendText(switchLabels[nButtons][currentPanel]);
														}
													}
													switchCounts[currentPanel]++;

													//Mark grid squares as used:
													for(int x=0; x<w; x++){
														for(int y=0; y<h; y++){
															gridOccupied[gridX+x][gridY+y][currentPanel] = 1;  
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				recognised = true;
			}
			
			//Add slider:
			if(command.equals("add_slider")){
				errorFlag = parsePosition(); 
				if(errorFlag==0){ 
					String tk;
					//Get slider type:
					if(tokenCount<3){
						errorFlag = 14; //Missing arguments
					}
					else{	
						tk = tokens[2].trim();
						if(tk.length()<=0) errorFlag = 40; //Missing slider type
						else{
							try{
								int value = Integer.parseInt(tk);
								// Slider types 1 to 8 are stored zero-based as sliderIndex 0 to 7.
								if(value<1||value>8) errorFlag = 39; //Slider type out of range
								else sliderIndex = value-1;
							}
							catch(NumberFormatException e){
								badToken = tokens[2];
								errorFlag = 9; //Could not parse integer
							}
						}
					}	
					
					//Get the min, max and initial values:
					if(errorFlag==0){ 
						if(tokenCount<6){
							errorFlag = 14; //Missing arguments
						}
						else{
							String minTk = tokens[3].trim();
							String maxTk = tokens[4].trim();
							String valTk = tokens[5].trim();

							if(minTk.length()<=0) errorFlag = 43;
							else if(maxTk.length()<=0) errorFlag = 44;
							else if(valTk.length()<=0) errorFlag = 45;
							else{
								// Nested tries make sure badToken names the exact token that
								// failed to parse.
								try{
									int minVal = Integer.parseInt(minTk);
									try{
										int maxVal = Integer.parseInt(maxTk);
										// The maximum must be strictly greater than the minimum,
										// and the initial value must lie within min..max
										// inclusive. For example 0,100,50 is accepted and 10,10,10
										// gives error 46.
										if(maxVal<=minVal) errorFlag = 46;
										else{
											try{
												int val = Integer.parseInt(valTk);
												if(val<minVal || val>maxVal) errorFlag = 47;
												else{
													minValue = minVal;
													maxValue = maxVal;
													sliderValue = val;
												}
											}
											catch(NumberFormatException e){
												badToken = tokens[5];
												errorFlag = 9; //Could not parse integer
											}
										}
									}
									catch(NumberFormatException e){
										badToken = tokens[4];
										errorFlag = 9; //Could not parse integer
									}
								}
								catch(NumberFormatException e){
									badToken = tokens[3];
									errorFlag = 9; //Could not parse integer
								}
							}
						}
					}
					
					//Get slider label:
					if(errorFlag==0){ 
						errorFlag = parseString(6);
		
						if(errorFlag==0){ 
							//Save slider label:
							String label = stringValue;
							
							//Get slider value string:
							errorFlag = parseString(7);
		
							if(errorFlag==0){ 
								//Slider mode:
								if(tokenCount<9){
									errorFlag = 14; //Missing arguments
								}
								else{
									tk = tokens[8].trim();
									if(tk.length()<=0) errorFlag = 41; //Missing mode
									else{
										
										tk = tk.toLowerCase(); //Make lower case
										
										//Remove surrounding quote marks:
										int tL = tk.length();	
										// Quotes are stripped only when the token is at least two
										// characters long and both begins and ends with '"'.
										if(tL>1){
											if(tk.charAt(0)=='"' && tk.charAt(tL-1)=='"'){
												tk = tk.substring(1, tL-1);
												tk = tk.trim();
											}
										}
										
										// Only "0" and "1" are accepted as modes. No word forms
										// are allowed.
										if(tk.equals("1")){
											sliderMode = 1;
										}
										else if(tk.equals("0")){
											sliderMode = 0;
										}
										else{
											//Mode argument not recognised.
											badToken = tokens[8];
											errorFlag = 42; 
										}
									}	
								}
								
								if(errorFlag==0){ 
									//First get width and height of slider (depends on type):
									int w = sliderWidths[sliderIndex];
									int h = sliderHeights[sliderIndex];
		
									//Now test to see if the new slider overlaps an existing object:
									boolean occupied = false;
									for(int x=0; x<w; x++) for(int y=0; y<h; y++) if(gridOccupied[gridX+x][gridY+y][currentPanel]>0) occupied = true; 
			
									if(occupied){
										errorFlag = 26; //Cannot overwrite existing element!
									}
									else{
										if(gridX+w>=40||gridY+h>=30){
											errorFlag = 27; //Slider extends beyond maximum grid size 
										}
										else{
											int nButtons = sliderCounts[currentPanel];
											
											// At most 100 sliders per panel.
											if(nButtons+1>=101){
												errorFlag = 48; //Too many sliders
											}
											else{
												//Store slider settings to the Global arrays:
												sliderActive[nButtons][currentPanel] = false;
												sliderModes[nButtons][currentPanel] = sliderMode;
												sliderValues[nButtons][currentPanel] = sliderValue;
												sliderMins[nButtons][currentPanel] = minValue;
												sliderMaxes[nButtons][currentPanel] = maxValue;
												sliderLabels[nButtons][currentPanel] = label;
												sliderCommands[nButtons][currentPanel] = stringValue;
												sliderTypes[nButtons][currentPanel] = sliderIndex;
												sliderXs[nButtons][currentPanel] = gridX;
												sliderYs[nButtons][currentPanel] = gridY;
												
												if(currentScreen==2){
													sliderActive[nButtons][currentPanel] = false;
													// initSlider reads the slot by index, so the slider
													// arrays must be filled before this call.
													initSlider(nButtons);
												}
												
												sliderCounts[currentPanel]++;
		
												//Mark grid squares as used:
												for(int x=0; x<w; x++){
													for(int y=0; y<h; y++){
														gridOccupied[gridX+x][gridY+y][currentPanel] = 1;  
													}
												}
											}
										}
									}
								}
							}
						}
					}				
				}
				recognised = true;
			}
			
			//Add text:
			if(command.equals("add_text")){
				errorFlag = addText(false);
				recognised = true;
			}
			
			//Add text box:
			if(command.equals("add_text_box")){
				errorFlag = addText(true);
				recognised = true;
			}
			
			//Add four way pad:				
			if(command.equals("add_4way_pad")){
			
				// Pad type 0 selects the four-way pad size in padWidths and padHeights.
				padSize = 0; //Pad type
			
				errorFlag = parsePosition(); 
				if(errorFlag==0){ 	
					errorFlag = parseString(2);
		
					if(errorFlag==0){ 
						String label1 = stringValue;
						
						errorFlag = parseString(3);
			
						if(errorFlag==0){ 
							String label2 = stringValue;
							
							errorFlag = parseString(4);
			
							if(errorFlag==0){ 
								String label3 = stringValue;

								errorFlag = parseString(5);
			
								if(errorFlag==0){ 
									String label4 = stringValue;

									errorFlag = parseString(6);
		
									if(errorFlag==0){ 
										String value1 = stringValue;
										
										//Get repeat time:
										errorFlag = parseRepeatTime(7);
			
										if(errorFlag==0){ 
											errorFlag = parseString(8);
		
											if(errorFlag==0){ 
												String value2 = stringValue;
												
												errorFlag = parseString(9);
				
												if(errorFlag==0){ 
													//First get width and height of pad (depends on pad type):
													int lNumber = padSize;
													int w = padWidths[lNumber];
													int h = padHeights[lNumber];
		
													//Now test to see if the new pad overlaps an existing object:
													boolean occupied = false;
													for(int x=0; x<w; x++) for(int y=0; y<h; y++) if(gridOccupied[gridX+x][gridY+y][currentPanel]>0) occupied = true; 
				
													if(occupied){
														errorFlag = 26; //Cannot overwrite existing element!
													}
													else{
														if(gridX+w>=40||gridY+h>=30){
															errorFlag = 27; //Pad extends beyond maximum grid size 
														}
														else{
															int nButtons = padCounts[currentPanel];
															
															if(nButtons+1>=101){
																errorFlag = 49; //Too many pads
															}
															else{
																// The string at argument 8 becomes the pad label,
																// and the one at argument 9 becomes the default.
																padLabels[nButtons][currentPanel] = value2;
																
																//Store the direction values as a CSV string:
																padValues[nButtons][currentPanel] = value1+","+label1+","+label2+","+label3+","+label4+"," + 5+","+6+","+7+","+8;
																
																padDefaults[nButtons][currentPanel] = stringValue;
																
																if(repeatTime==0){
																	//Do not use repeat option (only send changes)
																	padRepeatEnabled[nButtons][currentPanel] = false;
																	padRepeatTimes[nButtons][currentPanel] = 100;
																}
																else{
																	//Use repeat option
																	padRepeatEnabled[nButtons][currentPanel] = true;
																	padRepeatTimes[nButtons][currentPanel] = repeatTime; 
																}
										
																padStandardMode[nButtons][currentPanel] = true;
								    			
																// Direction pads always use a fixed 0 to 100 range.
																padMaxValues[nButtons][currentPanel] = 100;
																padMinValues[nButtons][currentPanel] = 0;
																
																//Store pad type and grid location:
																padTypes[nButtons][currentPanel] = padSize;
																padXs[nButtons][currentPanel] = gridX;
																padYs[nButtons][currentPanel] = gridY;
								    			
																if(currentScreen==2){
																	padTouched[nButtons][currentPanel] = false;
																	padLastSendTimes[nButtons][currentPanel] = 0L; 
																	float ledMax = padMaxValues[nButtons][currentPanel];
																	float ledMin = padMinValues[nButtons][currentPanel];
																	// The pad starts at the midpoint of its range. For
																	// 0..100 that is round(50.0) = 50. A free pad with
																	// -10..10 gives 0.
																	int val = Math.round((ledMax-ledMin)*0.5f + ledMin); //Set to mid point
																	padCurrentValues[nButtons][currentPanel] = val; 
																	padPreviousValues[nButtons][currentPanel] = val; 
																}
																
																padCounts[currentPanel]++;
					
																//Mark grid squares as used:
																for(int x=0; x<w; x++){
																	for(int y=0; y<h; y++){
																		gridOccupied[gridX+x][gridY+y][currentPanel] = 1;  
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				recognised = true;
			}
			
			//Add eight way pad:				
			if(command.equals("add_8way_pad")){
				// Here recognised is set before the call. The effect is the same as setting it
				// afterwards.
				recognised = true;
				errorFlag = addEightWayPad();
			}
				
			//Add touch pad:
			if(command.equals("add_touch_pad")){
				errorFlag = addTouchPad();
				recognised = true;		
			}

			//Add free selection pad:				
			if(command.equals("add_free_pad")){
			
				// Pad type 2 selects the free pad size.
				padSize = 2; //Pad type
			
				errorFlag = parsePosition(); 
				if(errorFlag==0){ 	
				
					//Get range min and max:
					errorFlag = parseValueRange(2);					
					if(errorFlag==0){
					
						//Get the pad mode:
						errorFlag = parsePadMode(4);					
						if(errorFlag==0){	
						
							//Get repeat time:
							errorFlag = parseRepeatTime(5);
		
							if(errorFlag==0){ 	
							
								//Get desired pad label:
								errorFlag = parseString(6);
				
								if(errorFlag==0){ 
									String label1 = stringValue;
									
									errorFlag = parseString(7);
		
									if(errorFlag==0){ 				
										//First get width and height of pad (depends on pad type):
										int lNumber = padSize;
										int w = padWidths[lNumber];
										int h = padHeights[lNumber];
			
										//Now test to see if the new pad overlaps an existing object:
										boolean occupied = false;
										for(int x=0; x<w; x++) for(int y=0; y<h; y++) if(gridOccupied[gridX+x][gridY+y][currentPanel]>0) occupied = true; 
					
										if(occupied){
											errorFlag = 26; //Cannot overwrite existing element!
										}
										else{
											if(gridX+w>=40||gridY+h>=30){
												errorFlag = 27; //Pad extends beyond maximum grid size 
											}
											else{
												int nButtons = padCounts[currentPanel];
												
												if(nButtons+1>=101){
													errorFlag = 49; //Too many pads
												}
												else{
													padLabels[nButtons][currentPanel] = label1;
													// Free and touch pads use the fixed index list
													// "0,...,8" instead of user direction values.
													padValues[nButtons][currentPanel] = "0,1,2,3,4,5,6,7,8";
													padDefaults[nButtons][currentPanel] = stringValue;
													
													if(repeatTime==0){
														//Do not use repeat option (only send changes)
														padRepeatEnabled[nButtons][currentPanel] = false;
														padRepeatTimes[nButtons][currentPanel] = 100;
													}
													else{
														//Use repeat option
														padRepeatEnabled[nButtons][currentPanel] = true;
														padRepeatTimes[nButtons][currentPanel] = repeatTime; 
													}
				
													// padMode 0 stores standard mode. Any other parsed
													// mode (only 1 is possible) stores non-standard
													// mode.
													if(padMode==0){
														padStandardMode[nButtons][currentPanel] = true;
													}
													else{
														padStandardMode[nButtons][currentPanel] = false;
													}
													
													padMaxValues[nButtons][currentPanel] = maxValue;
													padMinValues[nButtons][currentPanel] = minValue;
													
													//Store pad type and grid location:
													padTypes[nButtons][currentPanel] = padSize;
													padXs[nButtons][currentPanel] = gridX;
													padYs[nButtons][currentPanel] = gridY;
					    			
													if(currentScreen==2){
														padTouched[nButtons][currentPanel] = false;
														padLastSendTimes[nButtons][currentPanel] = 0L; 
														float ledMax = padMaxValues[nButtons][currentPanel];
														float ledMin = padMinValues[nButtons][currentPanel];
														int val = Math.round((ledMax-ledMin)*0.5f + ledMin); //Set to mid point
														padCurrentValues[nButtons][currentPanel] = val; 
														padPreviousValues[nButtons][currentPanel] = val; 
													}
													
													padCounts[currentPanel]++;
						
													//Mark grid squares as used:
													for(int x=0; x<w; x++){
														for(int y=0; y<h; y++){
															gridOccupied[gridX+x][gridY+y][currentPanel] = 1;  
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				recognised = true;
			}
			
			//Add accelerometer:
			if(command.equals("add_accelerometer")){
				errorFlag = addAccelerometer();
				recognised = true;			
			}

			//Add LED:				
			if(command.equals("add_led")){
				errorFlag = addLed();				
				recognised = true;		
			}

			//Add buzzer:
			if(command.equals("add_buzzer")){
				errorFlag = addBuzzer();				
				recognised = true;			
			}

			//Add gauge:				
			if(command.equals("add_gauge")){
				errorFlag = addGauge();				
				recognised = true;			
			}
			
			//Add roll graph:
			if(command.equals("add_roll_graph")){
				errorFlag = addRollGraph();			
				recognised = true;					
			}
			
			//Add XY Graph:
			if(command.equals("add_xy_graph")){
				errorFlag = addXyGraph();
				recognised = true;					
			}

			//Add send box:
			if(command.equals("add_send_box")){
				errorFlag = addSendBox();			
				recognised = true;			
			}
			
			//Add monitor:
			if(command.equals("add_monitor")){
				errorFlag = addMonitor();
				recognised = true;			
			}
		}
		
		//Clear commands:
		if(commandType=='c'){
			
			//Clear panel:	
			if(command.equals("clear_panel")){
				errorFlag = clearPanel();
				recognised = true;			
			}
			
			//Clear all panels:	
			if(command.equals("clear_all_panels")){
				errorFlag = clearAllPanels();
				recognised = true;			
			}

			//Clear objects in specified grid position:	
			if(command.equals("clear_location")){

				errorFlag = parsePosition(); 

				if(errorFlag==0){ 
					//Check if grid coordinate is used on the current panel:
					if(gridOccupied[gridX][gridY][currentPanel]>0){

						//Set area to one grid square:
						areaWidth = 0;
						areaHeight = 0;
						
						removeOverlapping();
					}
				}
				recognised = true;			
			}			

			//Clear contents of specified area:
			if(command.equals("clear_area")){
				errorFlag = clearArea(); 
				recognised = true;
			}
		}

		//Run command:				
		if(commandType=='r'){
			if(command.equals("run")){
				errorFlag = runCommand();
				recognised = true;
			}	
		}
		
		//Select and set commands:
		if(commandType=='s'){
			
			if(command.equals("select_panel")){
				errorFlag = selectPanel();
				recognised = true;			
			}

			if(command.equals("set_grid_size")){
				errorFlag = setGridSize();
				recognised = true;			
			}
			
			if(command.equals("set_panel_notes")){
				errorFlag = setPanelNotes();
				recognised = true;			
			}
			
			if(command.equals("set_panel_title")){
				errorFlag = setPanelTitle();
				recognised = true;			
			}
			
			if(command.equals("set_panel_line1")){
				errorFlag = setPanelLine1();
				recognised = true;			
			}
			
			if(command.equals("set_panel_line2")){
				errorFlag = setPanelLine2();
				recognised = true;			
			}
			
			if(command.equals("set_panel_line3")){
				errorFlag = setPanelLine3();
				recognised = true;			
			}
		}

		//File header line:				
		if(commandType=='*'){
			// The file header line "*.kwl(...)" is accepted as a command that does nothing.
			if(command.equals("*.kwl")) {
				errorFlag = 0;
				recognised = true;
			}		
		}
				
		// A name that matches no branch in its letter group, or starts with another letter, gives
		// error 50. reportError quotes the lowercased command in that message.
		if(!recognised){
			errorFlag = 50; //Command not recognised
		}			
		
		return errorFlag;
	
	} // End parse
	
	//Parse line size argument
	public static int parseLineSize(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+1) return 14; 
		
		String tk = tokens[argIndex].trim();
		if(tk.length()<=0) return 96; //Missing line size
		else{
			
			tk = tk.toLowerCase(); //Make lower case
			
			//Remove surrounding quote marks:
			int tL = tk.length();	
			if(tL>1){
				if(tk.charAt(0)=='"' && tk.charAt(tL-1)=='"'){
					tk = tk.substring(1, tL-1);
					tk = tk.trim();
				}
			}
			
			if(tk.equals("thin") || tk.equals("1") || tk.equals("small")){
				lineSize = 1;
			}
			else if(tk.equals("medium") || tk.equals("2")){
				lineSize = 2;
			}
			else if(tk.equals("wide") || tk.equals("3") || tk.equals("large")){
				lineSize = 3;
			}
			else if(tk.equals("0") || tk.equals("none")){
				lineSize = 0;
			}
			else{
				badToken = tokens[argIndex];
				return 97; 
			}
		}	
		
		return errorFlag;
	}
	
	//Parse marker size argument
	public static int parseMarkerSize(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+1) return 14; 
		
		String tk = tokens[argIndex].trim();
		if(tk.length()<=0) return 98; //Missing marker size
		else{
			
			tk = tk.toLowerCase(); //Make lower case
			
			//Remove surrounding quote marks:
			int tL = tk.length();	
			if(tL>1){
				if(tk.charAt(0)=='"' && tk.charAt(tL-1)=='"'){
					tk = tk.substring(1, tL-1);
					tk = tk.trim();
				}
			}
			
			if(tk.equals("thin") || tk.equals("1") || tk.equals("small")){
				markerSize = 1;
			}
			else if(tk.equals("medium") || tk.equals("2")){
				markerSize = 2;
			}
			else if(tk.equals("wide") || tk.equals("3") || tk.equals("large")){
				markerSize = 3;
			}
			else if(tk.equals("0") || tk.equals("none")){
				markerSize = 0;
			}
			else{
				badToken = tokens[argIndex];
				return 99; 
			}
		}	
		
		return errorFlag;
	}
	
	//Parse number of traces (1 to 8)
	public static int parseTraceCount(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+1) return 14; 
		
		String tk = tokens[argIndex].trim();
		if(tk.length()<=0) return 100; //Missing number of traces
		else{
			try{
				int i = Integer.parseInt(tk);
				traceCount = i;
				if(i<1||i>8) return 101; //Invalid trace amount
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex];
				return 9; //Could not parse integer
			}
		}	
		
		return errorFlag;
	}
	
	//Parse repeat time (empty or not positive means no repeat).
	public static int parseRepeatTime(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+1) return 14; 
		
		String tk = tokens[argIndex].trim();
		if(tk.length()<=0) repeatTime = 0;
		else{
			try{
				int i = Integer.parseInt(tk);
				if(i<=0) repeatTime = 0;
				else if(i<50) return 38; //Value too small
				else repeatTime = i;
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex];
				return 9; //Could not parse integer
			}
		}	
		
		return errorFlag;
	}
	
	//Parse trace color argument into an "R..G..B.." string
	public static int parseColor(int argIndex, int defaultColor){
		
		int errorFlag = 0;
		
		//Components past the end of the line count as empty:
		String tkR = tokenCount > argIndex ? tokens[argIndex].trim() : "";
		String tkG = tokenCount > argIndex+1 ? tokens[argIndex+1].trim() : "";
		String tkB = tokenCount > argIndex+2 ? tokens[argIndex+2].trim() : "";

		//Either all three values are given or all three are empty:
		int errorTest = 0;
		if(tkR.length()<=0) errorTest++;
		if(tkG.length()<=0) errorTest++;
		if(tkB.length()<=0) errorTest++;
		
		// Either all three components are given or none are. One or two missing gives error 17.
		if(errorTest>0 && errorTest<3) return 17; 
		else if(errorTest==3){ 
			//Use default color for this trace:
			if(defaultColor==0) colorString = "R42G97B222";
			if(defaultColor==1) colorString = "R237G115B7";
			if(defaultColor==2) colorString = "R51G215B155";
			if(defaultColor==3) colorString = "R215G51B205";
			if(defaultColor==4) colorString = "R30G176B23";
			if(defaultColor==5) colorString = "R246G227B65";
			if(defaultColor==6) colorString = "R224G62B62";
			if(defaultColor==7) colorString = "R62G170B205";
		}
		else{
			int r, g, b;
			
			//Red:
			try{
				r = Integer.parseInt(tkR);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex];
				return 9; //Could not parse integer
			}
			
			//Green:
			try{
				g = Integer.parseInt(tkG);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex+1];
				return 9; //Could not parse integer
			}
			
			//Blue:
			try{
				b = Integer.parseInt(tkB);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex+2];
				return 9; //Could not parse integer
			}
			
			//Check values within correct ranges:
			if(r<0||r>=256) return 18; //Red component out of range
			else if(g<0||g>=256) return 19; //Green component out of range
			else if(b<0||b>=256) return 20; //Blue component out of range
			else colorString = "R"+String.valueOf(r)+"G"+String.valueOf(g)+"B"+String.valueOf(b);
		}
		
		return errorFlag;
	}
	
	//Parse number of data points for graph
	public static int parseDataPoints(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+1) return 14; 
		
		String tk = tokens[argIndex].trim();
		if(tk.length()<=0) return 88; //Missing data point number
		else{
			try{
				int i = Integer.parseInt(tk);
				if(i<5) return 89; //Value too low
				else if(i>1000) return 90; //Value too high
				else dataPoints = i;
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex];
				return 9; //Could not parse integer
			}
		}	
		
		return errorFlag;
	}
	
	//Parse minimum and maximum range values for graph
	public static int parseRange(int argIndex, boolean yAxis){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+2) return 14; 
		
		String tkMin = tokens[argIndex].trim();
		String tkMax = tokens[argIndex+1].trim();
		if(tkMin.length()<=0) return 85; //Missing min value
		else if(tkMax.length()<=0) return 86; //Missing max value
		else{
			float minVal = 0;
			float maxVal = 0;
			
			try{
				minVal = Float.parseFloat(tkMin);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex];
				return 66; //Could not parse number!
			}
			
			try{
				maxVal = Float.parseFloat(tkMax);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex+1];
				return 66; //Could not parse number!
			}
			
			if(maxVal<=minVal) return 87; //Max value too low
			else{
				//Save values
				if(yAxis){
					graphMinY = minVal;
					graphMaxY = maxVal;
				}
				else{
					graphMinX = minVal;
					graphMaxX = maxVal;
				}
			}
		}	
		
		return errorFlag;
	}
	
	//Parse graph size
	public static int parseGraphType(boolean xyGraph){
		
		int errorFlag = 0;
		
		// Three tokens are needed because the size is argument 2.
		if(tokenCount<2+1) return 14; 
		
		String tk = tokens[2].trim();
		if(tk.length()<=0) return 83; //Missing graph size
		else{
			try{
				int i = Integer.parseInt(tk);
				if(i!=3&&i!=4&&i!=5&&i!=6&&i!=8&&i!=10) return 84; //Size not recognised
				
				//Convert size to graph type index:
				if(i==3) graphType = 0;
				if(i==4) graphType = 5;
				if(i==5) graphType = 1;
				if(i==6) graphType = 2;
				if(i==8) graphType = 3;
				if(i==10) graphType = 4;
				
				//XY graph types follow the roll graph types:
				if(xyGraph) graphType = graphType + 6;
			}
			catch(NumberFormatException e){
				badToken = tokens[2];
				return 9; //Could not parse integer
			}
		}	
		
		return errorFlag;
	}
	
	//Parse position values (first two tokens)
	public static int parsePosition(){
		
		// tokenCount<=1 means fewer than two arguments.
		if(tokenCount<=1){
			return 10; //Missing grid coordinate values!
 		}
		
		String tk1 = tokens[0].trim();
		String tk2 = tokens[1].trim();

		if(tk1.length()<=0){
			return 11; //Missing X grid coordinate!
		}
		else if(tk2.length()<=0){
			return 12; //Missing Y grid coordinate!
		}
		else {
			int x, y;
			
			try{
				x = Integer.parseInt(tk1);
			}
			catch(NumberFormatException e){
				badToken = tokens[0];
				return 9; //Could not parse integer
			}
		
			try{
				y = Integer.parseInt(tk2);
			}
			catch(NumberFormatException e){
				badToken = tokens[1];
				return 9; //Could not parse integer
			}
		
			//Check values:
			if(x<0||y<0||x>=40||y>=30) return 13; //Values out of range
			
			gridX = x;
			gridY = y;
		}
		
		return 0;
	}	
	
	//Parse min and max values for pads
	public static int parseValueRange(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+2) return 14; 
		
		String tkMin = tokens[argIndex].trim();
		String tkMax = tokens[argIndex+1].trim();
		if(tkMin.length()<=0) return 51; //Missing min value
		else if(tkMax.length()<=0) return 52; //Missing max value
		else{
			int minVal, maxVal;
			
			try{
				minVal = Integer.parseInt(tkMin);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex];
				return 9; //Could not parse integer
			}
			
			try{
				maxVal = Integer.parseInt(tkMax);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex+1];
				return 9; //Could not parse integer
			}
			
			if(maxVal<=minVal) return 53; //Max value too low
			else{
				minValue = minVal;
				maxValue = maxVal;
			}
		}	
		
		return errorFlag;
	}
	
	//Parse pad mode ("0" or "1")
	public static int parsePadMode(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+1) return 14; 
		
		String tk = tokens[argIndex].trim();
		if(tk.length()<=0) return 54; //Missing mode argument
		else{
			
			tk = tk.toLowerCase(); //Make lower case
			
			//Remove surrounding quote marks:
			int tL = tk.length();	
			if(tL>1){
				if(tk.charAt(0)=='"' && tk.charAt(tL-1)=='"'){
					tk = tk.substring(1, tL-1);
					tk = tk.trim();
				}
			}
			
			if(tk.equals("1")){
				padMode = 1;
			}
			else if(tk.equals("0")){
				padMode = 0;
			}
			else{
				badToken = tokens[argIndex];
				return 55; 
			}
		}	
		
		return errorFlag;
	}
	
	//Parse single character argument (optional)
	public static int parseSingleChar(int argIndex){
		
		int errorFlag = 0;
		
		if(tokenCount<argIndex+1){
			singleChar = "";
			return 0; 
		}
		
		//Replace any "\n" codes with actual line breaks:
		String tk = tokens[argIndex].replace("\\n", newline);
		
		//Remove quotes and spaces from string argument:
		if(tk.length()>1){
			tk = tk.trim();

			int tL = tk.length();
			if(tL>1){
				if(tk.charAt(0)=='"' && tk.charAt(tL-1)=='"'){
					tk = tk.substring(1, tL-1);
					tk = tk.trim();
				}
			}
		}
		
		if(tk.length()>1){
			badToken = tokens[argIndex];
			return 21;  
		}
		else{
			singleChar = tk;
		}			
		
		return errorFlag;
	}
	
	//Parse values for RGB color
	public static int parseRgbColor(int argIndex, int defaultColor){
		
		// If the three color tokens are not all present, white is used whatever defaultColor says.
		// When all three are present but empty, defaultColor 0 gives black and 1 gives white.
		int errorFlag = 0;
		
		if(tokenCount<argIndex+3){
			colorRed = 255;
			colorGreen = 255;
			colorBlue = 255;
			return 0; 
		}
		
		//Components past the end of the line count as empty:
		String tkR = tokenCount > argIndex ? tokens[argIndex].trim() : "";
		String tkG = tokenCount > argIndex+1 ? tokens[argIndex+1].trim() : "";
		String tkB = tokenCount > argIndex+2 ? tokens[argIndex+2].trim() : "";

		//Either all three values are given or all three are empty:
		int errorTest = 0;
		if(tkR.length()<=0) errorTest++;
		if(tkG.length()<=0) errorTest++;
		if(tkB.length()<=0) errorTest++;
		
		// One or two empty components give error 17. Partial colors are not allowed.
		if(errorTest>0 && errorTest<3) return 17; 
		else if(errorTest==3){ 
			if(defaultColor==0){
				colorRed = 0; //Black
				colorGreen = 0;
				colorBlue = 0;
			}
			else if(defaultColor==1){
				colorRed = 255; //White
				colorGreen = 255;
				colorBlue = 255;
			}
		}
		else{
			int r, g, b;
			
			//Red:
			try{
				r = Integer.parseInt(tkR);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex];
				return 9; //Could not parse integer
			}
			
			//Green:
			try{
				g = Integer.parseInt(tkG);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex+1];
				return 9; //Could not parse integer
			}
			
			//Blue:
			try{
				b = Integer.parseInt(tkB);
			}
			catch(NumberFormatException e){
				badToken = tokens[argIndex+2];
				return 9; //Could not parse integer
			}
			
			//Check values within correct ranges:
			if(r<0||r>=256) return 18; //Red component out of range
			else if(g<0||g>=256) return 19; //Green component out of range
			else if(b<0||b>=256) return 20; //Blue component out of range
			else {
				colorRed = r;
				colorGreen = g;
				colorBlue = b;
			}
		}
		
		return errorFlag;
	}
	
    //Parse a true/false argument; funcNumber selects the error code
    public static int parseBoolean(int argIndex, int funcNumber) {

        int errorFlag = 0;
        if (tokenCount < argIndex + 1) return 14;

        String tk = tokens[argIndex].trim();
        if (tk.length() <= 0) {
            return 36;
        } else {
            tk = tk.toLowerCase(); //Make lower case

            //Remove surrounding quote marks:
            int tL = tk.length();
            if (tL > 1) {
                if (tk.charAt(0) == '"' && tk.charAt(tL - 1) == '"') {
                    tk = tk.substring(1, tL - 1);
                    tk = tk.trim();
                }
            }

            if (tk.equals("on") || tk.equals("true") || tk.equals("1")) {
                boolState = true;
            } else if (tk.equals("off") || tk.equals("false") || tk.equals("0")) {
                boolState = false;
            } else {
                //Not recognised; other function numbers are accepted without error
                badToken = tokens[argIndex];
                if (funcNumber == 0) return 37; //Switch state
                if (funcNumber == 1) return 68; //Vibrate state
                if (funcNumber == 2) return 91; //Autoscale state
                if (funcNumber == 3) return 92; //Logarithmic state
                if (funcNumber == 4) return 93; //Gridlines state
                if (funcNumber == 5) return 94; //Legend state
                if (funcNumber == 6) return 95; //Draw Min/Max state
            }
        }
        return errorFlag;
    }

    //Parse value string argument
    public static int parseString(int argIndex) {

        int errorFlag = 0;
        if (tokenCount < argIndex + 1) return 14;

        //Replace any "\n" codes with actual line breaks:
        String tk = tokens[argIndex].trim().replace("\\n", newline);

        //Remove surrounding quote marks:
        int tL = tk.length();
        if (tL > 1) {
            if (tk.charAt(0) == '"' && tk.charAt(tL - 1) == '"') {
                tk = tk.substring(1, tL - 1);
            }
        }
        stringValue = tk;

        return errorFlag;
    }

    //Add eight-way pad:
    public static int addEightWayPad() {

        int errorFlag = 0;

        // Pad type 1 selects the eight-way pad size.
        padSize = 1; //Pad type

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseString(2);
        if (errorFlag != 0) return errorFlag;
        String label1 = stringValue;

        errorFlag = parseString(3);
        if (errorFlag != 0) return errorFlag;
        String label2 = stringValue;

        errorFlag = parseString(4);
        if (errorFlag != 0) return errorFlag;
        String label3 = stringValue;

        errorFlag = parseString(5);
        if (errorFlag != 0) return errorFlag;
        String label4 = stringValue;

        errorFlag = parseString(6);
        if (errorFlag != 0) return errorFlag;
        String label5 = stringValue;

        errorFlag = parseString(7);
        if (errorFlag != 0) return errorFlag;
        String label6 = stringValue;

        errorFlag = parseString(8);
        if (errorFlag != 0) return errorFlag;
        String label7 = stringValue;

        errorFlag = parseString(9);
        if (errorFlag != 0) return errorFlag;
        String label8 = stringValue;

        errorFlag = parseString(10);
        if (errorFlag != 0) return errorFlag;
        String value1 = stringValue;

        //Get repeat time:
        errorFlag = parseRepeatTime(11);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseString(12);
        if (errorFlag != 0) return errorFlag;
        String value2 = stringValue;

        errorFlag = parseString(13);
        if (errorFlag != 0) return errorFlag;

        //First get width and height of pad (depends on pad type):
        int lNumber = padSize;
        int w = padWidths[lNumber];
        int h = padHeights[lNumber];

        //Now test to see if the new pad overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Pad extends beyond maximum grid size
            } else {
                int nButtons = padCounts[currentPanel];

                if (nButtons + 1 >= 101) {
                    return 49; //Too many pads
                } else {
                    padLabels[nButtons][currentPanel] = value2;

                    //Store the direction values as a CSV string:
                    padValues[nButtons][currentPanel] = value1 + "," + label1 + "," + label3 + "," + label5 + "," + label7 + "," + label2 + "," + label4 + "," + label6 + "," + label8;

                    padDefaults[nButtons][currentPanel] = stringValue;

                    if (repeatTime == 0) {
                        //Do not use repeat option (only send changes)
                        padRepeatEnabled[nButtons][currentPanel] = false;
                        padRepeatTimes[nButtons][currentPanel] = 100;
                    } else {
                        //Use repeat option
                        padRepeatEnabled[nButtons][currentPanel] = true;
                        padRepeatTimes[nButtons][currentPanel] = repeatTime;
                    }

                    padStandardMode[nButtons][currentPanel] = true;

                    padMaxValues[nButtons][currentPanel] = 100;
                    padMinValues[nButtons][currentPanel] = 0;

                    //Store pad type and grid location:
                    padTypes[nButtons][currentPanel] = padSize;
                    padXs[nButtons][currentPanel] = gridX;
                    padYs[nButtons][currentPanel] = gridY;

                    if (currentScreen == 2) {
                        padTouched[nButtons][currentPanel] = false;
                        padLastSendTimes[nButtons][currentPanel] = 0L;
                        float ledMax = padMaxValues[nButtons][currentPanel];
                        float ledMin = padMinValues[nButtons][currentPanel];
                        int val = Math.round((ledMax - ledMin) * 0.5f + ledMin); //Set to mid point
                        padCurrentValues[nButtons][currentPanel] = val;
                        padPreviousValues[nButtons][currentPanel] = val;
                    }

                    padCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }

        return errorFlag;
    }

    //Add accelerometer
    public static int addAccelerometer() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Accelerometer type:
        if (tokenCount < 3) return 14;

        String tk = tokens[2].trim();
        if (tk.length() <= 0) {
            return 58; //Missing accelerometer type
        } else {
            try {
                int i = Integer.parseInt(tk);
                // Holds the raw value until the range check passes and it is reduced to
                // zero-based.
                accelerometerType = i;
                if (i < 1 || i > 7) return 59; //Accelerometer type out of range
                else accelerometerType = i - 1;
            } catch (NumberFormatException e) {
                badToken = tokens[2];
                return 9; //Could not parse integer
            }
        }

        //Value send interval:
        if (tokenCount < 4) return 14;

        tk = tokens[3].trim();
        if (tk.length() <= 0) {
            //No interval: only send when changed
            repeatTime = 0;
        } else {
            try {
                int i = Integer.parseInt(tk);
                // Unlike parseRepeatTime, zero and negative values are refused here, not treated
                // as "no repeat".
                if (i < 10) return 113; //Value too small
                else repeatTime = i;
            } catch (NumberFormatException e) {
                badToken = tokens[3];
                return 9; //Could not parse integer
            }
        }

        errorFlag = parseString(4);
        if (errorFlag != 0) return errorFlag;
        String label = stringValue;

        errorFlag = parseString(5);
        if (errorFlag != 0) return errorFlag;

        //First get width and height of accelerometer (depends on type):
        int lNumber = accelerometerType;
        int w = accelerometerWidths[lNumber];
        int h = accelerometerHeights[lNumber];

        //Now test to see if the new element overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Element extends beyond maximum grid size
            } else {
                int nButtons = accelerometerCounts[currentPanel];

                // At most 20 accelerometers per panel.
                if (nButtons + 1 >= 21) {
                    return 60; //Too many accelerometers
                } else {
                    accelerometerLabels[nButtons][currentPanel] = label;
                    accelerometerCommands[nButtons][currentPanel] = stringValue;

                    if (repeatTime == 0) {
                        //Do not use repeat option (only send changes)
                        accelerometerRepeatFlags[nButtons][currentPanel] = 0;
                        accelerometerIntervals[nButtons][currentPanel] = 100;
                    } else {
                        //Use repeat option
                        accelerometerRepeatFlags[nButtons][currentPanel] = 1;
                        accelerometerIntervals[nButtons][currentPanel] = repeatTime;
                    }

                    accelerometerTypes[nButtons][currentPanel] = accelerometerType;
                    accelerometerXs[nButtons][currentPanel] = gridX;
                    accelerometerYs[nButtons][currentPanel] = gridY;

                    if (currentScreen == 2) {
                        if (accelerometerRepeatFlags[nButtons][currentPanel] == 1) {
                            //Make the first value due immediately:
                            accelerometerLastSendTimes[nButtons][currentPanel] = System.currentTimeMillis() - accelerometerIntervals[nButtons][currentPanel] - 1L;
                        }
                    }

                    accelerometerCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }

        return errorFlag;
    }

    //Remove all elements of the current panel that overlap the clear area
    public static void removeOverlapping() {
        //Text elements:
        while (textCounts[currentPanel] > 0) {
            // After each removal the count changes, so the scan restarts from index 0 until a full
            // pass deletes nothing.
            boolean deleted = false;

            for (int i = 0; i < textCounts[currentPanel]; i++) {
                if (!deleted) {
                    int blockSize = textTypes[i][currentPanel];
                    int w = textWidths[blockSize];
                    int h = textHeights[blockSize];
                    int x = textXs[i][currentPanel];
                    int y = textYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                // Squares are cleared before the remove call, using the position
                                // and size read from this index before it is removed.
                                gridOccupied[x + a][y + b][currentPanel] = 0; //Mark grid squares as empty
                            }
                        }
                        removeText(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Buttons:
        while (buttonCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < buttonCounts[currentPanel]; i++) {
                if (!deleted) {
                    // Button types are stored one-based, unlike the other element types.
                    int size = buttonTypes[i][currentPanel] - 1;
                    int w = buttonWidths[size];
                    int h = buttonHeights[size];
                    int x = buttonXs[i][currentPanel];
                    int y = buttonYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removeButton(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Toggle switches:
        while (switchCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < switchCounts[currentPanel]; i++) {
                if (!deleted) {
                    int size = switchTypes[i][currentPanel];
                    int w = switchWidths[size];
                    int h = switchHeights[size];
                    int x = switchXs[i][currentPanel];
                    int y = switchYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removeSwitch(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Sliders:
        while (sliderCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < sliderCounts[currentPanel]; i++) {
                if (!deleted) {
                    int size = sliderTypes[i][currentPanel];
                    int w = sliderWidths[size];
                    int h = sliderHeights[size];
                    int x = sliderXs[i][currentPanel];
                    int y = sliderYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removeSlider(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Pads:
        while (padCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < padCounts[currentPanel]; i++) {
                if (!deleted) {
                    int size = padTypes[i][currentPanel];
                    int w = padWidths[size];
                    int h = padHeights[size];
                    int x = padXs[i][currentPanel];
                    int y = padYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removePad(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Accelerometers:
        while (accelerometerCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < accelerometerCounts[currentPanel]; i++) {
                if (!deleted) {
                    int size = accelerometerTypes[i][currentPanel];
                    int w = accelerometerWidths[size];
                    int h = accelerometerHeights[size];
                    int x = accelerometerXs[i][currentPanel];
                    int y = accelerometerYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removeAccelerometer(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Indicators (LEDs, buzzers, gauges):
        while (indicatorCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < indicatorCounts[currentPanel]; i++) {
                if (!deleted) {
                    int size = indicatorTypes[i][currentPanel];
                    int w = indicatorWidths[size];
                    int h = indicatorHeights[size];
                    int x = indicatorXs[i][currentPanel];
                    int y = indicatorYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removeIndicator(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Graphs:
        while (graphCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < graphCounts[currentPanel]; i++) {
                if (!deleted) {
                    int size = graphTypes[i][currentPanel];
                    int w = graphWidths[size];
                    int h = graphHeights[size];
                    int x = graphXs[i][currentPanel];
                    int y = graphYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removeGraph(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
        //Send boxes and monitors:
        while (boxCounts[currentPanel] > 0) {
            boolean deleted = false;

            for (int i = 0; i < boxCounts[currentPanel]; i++) {
                if (!deleted) {
                    int size = boxTypes[i][currentPanel];
                    int w = boxWidths[size];
                    int h = boxHeights[size];
                    int x = boxXs[i][currentPanel];
                    int y = boxYs[i][currentPanel];

                    if (overlaps(x, y, w, h)) {
                        for (int a = 0; a < w; a++) {
                            for (int b = 0; b < h; b++) {
                                gridOccupied[x + a][y + b][currentPanel] = 0;
                            }
                        }
                        removeBox(i);
                        deleted = true;
                    }
                }
            }

            if (!deleted) break;
        }
    }

    //Add Text and text box
    public static int addText(boolean isATextBox) {

        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag == 0) {

            //Get text box width (Box Type):
            if (isATextBox) {
                if (tokenCount < 3) {
                    errorFlag = 14;
                } else {
                    String tk = tokens[2].trim();
                    if (tk.length() <= 0) {
                        errorFlag = 29; //Text box width missing
                    } else {
                        try {
                            int i = Integer.parseInt(tk);
                            // Allowed box widths 1, 2, 3, 4, 6 and 8 map to text type indices 4,
                            // 5, 6, 7, 8 and 9. For example width 3 gives type 6.
                            if (i != 1 && i != 2 && i != 3 && i != 4 && i != 6 && i != 8) {
                                errorFlag = 30; //Unallowed width
                            } else {
                                //Convert width to text type index:
                                if (i < 6) textBoxWidth = i + 3;
                                if (i == 6) textBoxWidth = 8;
                                if (i == 8) textBoxWidth = 9;
                            }
                        } catch (NumberFormatException e) {
                            badToken = tokens[2];
                            return 9; //Could not parse integer
                        }
                    }
                }
                if (errorFlag != 0) return errorFlag;
            }

            //Get text size argument (if this is not a Box)
            else {

                if (tokenCount < 3) {
                    errorFlag = 14;
                } else {
                    String tk = tokens[2].trim();
                    // Arguments longer than four characters are read as size names. "small"
                    // already has five. Shorter ones must be the integers 0 to 3. A quoted digit
                    // such as "1" is three characters, is not unquoted on this path, and fails
                    // with error 16.
                    if (tk.length() > 4) {
                        //Size argument is a name:
                        tk = tk.toLowerCase(); //Make lower case

                        //Remove surrounding quote marks:
                        int tL = tk.length();
                        if (tL > 1) {
                            if (tk.charAt(0) == '"' && tk.charAt(tL - 1) == '"') {
                                tk = tk.substring(1, tL - 1);
                                tk = tk.trim();
                            }
                        }

                        if (tk.equals("small")) {
                            textSize = 0;
                        } else if (tk.equals("medium")) {
                            textSize = 1;
                        } else if (tk.equals("large")) {
                            textSize = 2;
                        } else if (tk.equals("xlarge")) {
                            textSize = 3;
                        } else {
                            badToken = tokens[2];
                            errorFlag = 16; //Not an allowed text size!
                        }
                    } else {
                        //Short argument - try to convert to an integer:
                        try {
                            int i = Integer.parseInt(tk);
                            if (i < 0 || i > 3) {
                                errorFlag = 16; //Not an allowed text size!
                                badToken = tokens[2];
                            } else {
                                textSize = i;
                            }
                        } catch (NumberFormatException e) {
                            errorFlag = 16; //Not an allowed text size!
                            badToken = tokens[2];
                        }
                    }
                }

                if (errorFlag != 0) return errorFlag;
            }

            //Get justification:
            if (tokenCount >= 4) {
                String tk = tokens[3].trim();
                if (tk.length() > 0) {
                    tk = tk.toLowerCase(); //Make lower case

                    //Remove surrounding quote marks:
                    int tL = tk.length();
                    if (tL > 1) {
                        if (tk.charAt(0) == '"' && tk.charAt(tL - 1) == '"') {
                            tk = tk.substring(1, tL - 1);
                            tk = tk.trim();
                        }
                    }

                    if (tk.equals("left") || tk.equals("l")) {
                        justification = 1;
                    } else if (tk.equals("center") || tk.equals("centre") || tk.equals("c")) {
                        justification = 0;
                    } else if (tk.equals("right") || tk.equals("r")) {
                        justification = 2;
                    } else {
                        badToken = tokens[3];
                        errorFlag = 15; //Not an allowed justification setting
                    }
                }
            }

            if (errorFlag != 0) return errorFlag;

            //Get text label:
            errorFlag = parseString(4);
            if (errorFlag != 0) return errorFlag;

            //Get RGB color values for text (white if all empty):
            errorFlag = parseRgbColor(5, 1);
            if (errorFlag != 0) return errorFlag;

            //Get corner character:
            errorFlag = parseSingleChar(8);
            if (errorFlag != 0) return errorFlag;

            //First get width and height of text (depends on size):
            int textSize2 = textSize;
            int w = textWidths[textSize2];
            int h = textHeights[textSize2];

            if (isATextBox) {
                textSize2 = textBoxWidth;
                w = textWidths[textSize2];
                h = textHeights[textSize2];
            }

            //Now test to see if the new text overlaps an existing object:
            boolean occupied = false;
            for (int x = 0; x < w; x++)
                for (int y = 0; y < h; y++)
                    if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

            if (occupied) {
                return 26; //Cannot overwrite existing element!
            } else {
                if (gridX + w >= 40 || gridY + h >= 30) {
                    return 27; //Text extends beyond maximum grid size
                } else {
                    int nButtons = textCounts[currentPanel];

                    // At most 100 text elements per panel.
                    if (nButtons + 1 >= 101) {
                        return 28; //Too many text elements!
                    } else {
                        textJustifications[nButtons][currentPanel] = justification;
                        textLabels[nButtons][currentPanel] = stringValue;

                        textReds[nButtons][currentPanel] = colorRed;
                        textGreens[nButtons][currentPanel] = colorGreen;
                        textBlues[nButtons][currentPanel] = colorBlue;

                        textCornerChars[nButtons][currentPanel] = singleChar;

                        // An empty corner character is stored as "no corner character".
                        if (singleChar.length() <= 0) textHasCornerChar[nButtons][currentPanel] = false;
                        else textHasCornerChar[nButtons][currentPanel] = true;

                        if (isATextBox) textTypes[nButtons][currentPanel] = textBoxWidth;
                        else textTypes[nButtons][currentPanel] = textSize;
                        textXs[nButtons][currentPanel] = gridX;
                        textYs[nButtons][currentPanel] = gridY;

                        textCounts[currentPanel]++;

                        //Mark grid squares as used:
                        for (int x = 0; x < w; x++) {
                            for (int y = 0; y < h; y++) {
                                gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                            }
                        }
                    }
                }
            }
        }
        return errorFlag;
    }

    //Add buzzer
    public static int addBuzzer() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get buzzer size
        if (tokenCount < 3) return 14;
        String tk = tokens[2].trim();
        if (tk.length() <= 0) {
            return 64; //Missing indicator size
        } else {
            try {
                int i = Integer.parseInt(tk);
                if (i < 1 || i > 2) return 115; //Buzzer size out of range
                else {
                    indicatorType = 3;
                    if (i == 2) indicatorType = 2;
                }
            } catch (NumberFormatException e) {
                badToken = tokens[2];
                return 9; //Could not parse integer
            }
        }

        //Get single character:
        errorFlag = parseSingleChar(3);
        if (errorFlag != 0) return errorFlag;

        //Get sound type:
        if (tokenCount < 6) return 14;

        tk = tokens[4].trim();

        // An empty sound argument means no sound, which is style 5.
        if (tk.length() <= 0) {
            //No sound
            indicatorStyle = 5;
        } else {
            tk = tk.toLowerCase(); //Make lower case

            //Remove surrounding quote marks:
            int tL = tk.length();
            if (tL > 1) {
                if (tk.charAt(0) == '"' && tk.charAt(tL - 1) == '"') {
                    tk = tk.substring(1, tL - 1);
                    tk = tk.trim();
                }
            }

            if (tk.equals("a") || tk.equals("1")) {
                indicatorStyle = 0;
            } else if (tk.equals("b") || tk.equals("2")) {
                indicatorStyle = 1;
            } else if (tk.equals("c") || tk.equals("3")) {
                indicatorStyle = 2;
            } else if (tk.equals("d") || tk.equals("4")) {
                indicatorStyle = 3;
            } else if (tk.equals("e") || tk.equals("5")) {
                indicatorStyle = 4;
            } else if (tk.equals("n") || tk.equals("0") || tk.equals("none") || tk.equals("no sound")) {
                indicatorStyle = 5; //No sound
            } else {
                badToken = tokens[4];
                return 65; //Sound type not recognised
            }
        }

        //Get vibrate state:
        errorFlag = parseBoolean(5, 1);
        if (errorFlag != 0) return errorFlag;

        // Vibrate is packed as +256 on top of the 0 to 5 sound index. For example sound "c" with
        // vibrate gives 258.
        if (boolState) indicatorStyle = indicatorStyle + 256; //Vibrate flag

        //Get volume value
        if (tokenCount >= 7) {
            tk = tokens[6].trim();
            if (tk.length() <= 0) {
                //Default (maximum)
                indicatorLevel = 10000;
            } else {
                try {
                    float f = Float.parseFloat(tk);
                    // Volume is given as a percentage, which may have decimals, and is stored
                    // times 100. For example 50.5 gives 5050. The valid range is 0 to 10000, and
                    // empty means 10000.
                    int i = Math.round(f * 100f);
                    // Stored before the range check. On error the method returns before the
                    // element is added.
                    indicatorLevel = i;
                    if (i < 0 || i > 10000) errorFlag = 67; //Volume out of range
                } catch (NumberFormatException e) {
                    badToken = tokens[6];
                    return 66; //Could not parse number
                }
            }
        } else {
            return 14;
        }
        if (errorFlag != 0) return errorFlag;

        //First get width and height of buzzer (depends on size):
        int groupNumber = indicatorType;
        int w = indicatorWidths[groupNumber];
        int h = indicatorHeights[groupNumber];

        //Now test to see if the new buzzer overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Buzzer extends beyond maximum grid size
            } else {
                int indicatorCount = indicatorCounts[currentPanel];

                // At most 99 indicators per panel. This limit uses >=100, where other element
                // types use >=101.
                if (indicatorCount + 1 >= 100) {
                    return 63; //Too many indicators
                } else {
                    indicatorChars[indicatorCount][currentPanel] = singleChar;
                    indicatorLabels[indicatorCount][currentPanel] = "";
                    indicatorCommands[indicatorCount][currentPanel] = "";

                    indicatorMaxValues[indicatorCount][currentPanel] = 100;
                    indicatorMinValues[indicatorCount][currentPanel] = 0;
                    indicatorValues[indicatorCount][currentPanel] = 0;
                    indicatorLevels[indicatorCount][currentPanel] = indicatorLevel;
                    indicatorStyles[indicatorCount][currentPanel] = indicatorStyle;

                    indicatorTypes[indicatorCount][currentPanel] = indicatorType;
                    indicatorXs[indicatorCount][currentPanel] = gridX;
                    indicatorYs[indicatorCount][currentPanel] = gridY;

                    if (currentScreen == 2) {
                        // These runtime arrays are indexed only by element number, not by panel.
                        buzzerPlaying[indicatorCount] = false;
                        buzzerStartTimes[indicatorCount] = 0L;
                    }

                    indicatorCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }
        return errorFlag;
    }

    //Clear all panels
    public static int clearAllPanels() {
        //Not allowed when importing a single panel:
        if (!loadingDashboard && !loadingAllPanels && lineNumber > 0) return 201;

        // Clears all 20 panel slots, indices 0 to 19.
        for (int i = 0; i < 20; i++) {
            clearPanelData(i);
        }
        return 0;
    }

    //Clear a panel (current panel if no number is given)
    public static int clearPanel() {
        int errorFlag = 0;
        int newIndex;

        //Get optional panel number:
        String tk = tokens[0].trim();
        if (tk.length() > 0) {
            int value;
            try {
                value = Integer.parseInt(tk);
            } catch (NumberFormatException e) {
                badToken = tokens[0];
                errorFlag = 9; //Could not parse integer
                value = -1;
            }
            newIndex = value - 1;

            if (errorFlag == 0) {
                //Check that the panel index is valid:
                if (newIndex < 0) errorFlag = 7; //Panel number too low!
                if (newIndex >= 20) errorFlag = 7; //Panel number too high!
            }

            //When importing a single panel, only the current panel may be cleared:
            if (!loadingDashboard && !loadingAllPanels && lineNumber > 0 && newIndex != currentPanel) {
                return 202;
            }
        } else {
            newIndex = currentPanel;
        }

        if (errorFlag == 0) {
            if (currentScreen == 1) {
                clearPanelData(newIndex);

                // When currentScreen is 1 and the cleared panel is on screen, touch and selection state
                // is reset after the refresh.
                if (newIndex == currentPanel) {
                    touchedElement = -1;
                    refreshPanel();
                    panelTouched = false;
                    selectionActive = false;
                    selectionMoving = false;
                }
            } else {
                clearPanelData(newIndex);
            }
        }
        return errorFlag;
    }

    //Check whether an element at (x, y) with size (w, h) overlaps the clear area
    public static boolean overlaps(float x, float y, float w, float h) {
        if (w - 1.0F + x >= gridX && x <= gridX + areaWidth) {
            if (h - 1.0F + y >= gridY && y <= gridY + areaHeight) {
                return true;
            }
        }
        return false;
    }

    //Run script	
    public static int runCommand() {
        if (currentScreen == 1 || currentScreen == 4) {
            //Not allowed in importing a single panel
            return 112;
        } else if (currentScreen == 2) {
            currentScreen = 0;
            startDashboard();
        } else if (currentScreen == 8) {
            currentScreen = 0;
            reloadRequested = true;
            startDashboard();
        } else {
            runRequested = true;
        }

        return 0;
    }

    //Select panel	
    public static int selectPanel() {
        int errorFlag = 8; //Missing panel number

        String tk = tokens[0].trim();
        // Starts as error 8 and is cleared only when a non-empty argument exists.
        if (tk.length() > 0 && tokenCount > 0) errorFlag = 0;

        int value = -1;
        if (errorFlag == 0) {
            try {
                value = Integer.parseInt(tk);
            } catch (NumberFormatException e) {
                badToken = tokens[0];
                errorFlag = 9; //Could not parse integer
                value = -1;
            }
        }
        int newIndex = value - 1;

        //Check that the panel index is valid:
        if (errorFlag == 0) {
            if (newIndex < 0) errorFlag = 7; //Panel number too low!
            if (newIndex >= 20) errorFlag = 7; //Panel number too high!
        }

        //Not allowed when importing a single panel:
        if (!loadingDashboard && !loadingAllPanels && lineNumber > 0) {
            return 200;
        }

        if (errorFlag == 0) {
            if (currentScreen != 1 && currentScreen != 4 && currentPanel != newIndex) {
                if (currentScreen == 2) {
                    currentScreen = 0;
                    currentPanel = newIndex;
                    startDashboard();
                } else {
                    currentPanel = newIndex;
                }

                //Scroll the panel list so that the new panel is visible:
                scrolling = false;
                // Thumbnails sit two to a column and scroll sideways. For example panel index 5
                // is in column 2.
                int newNPanel = (int) Math.floor(currentPanel / 2);
                float rowHeight = thumbWidth;
                float gap = thumbGap;
                float panelTop = (rowHeight + gap) * newNPanel;
                // Scroll left just far enough to show the column's left edge, or right just far
                // enough to show its right edge plus a gap. With width 100, gap 10 and column 2,
                // the left edge is 220 and the right edge 340.
                if (panelTop - scrollOffset < 0.0F) {
                    scrollOffset = panelTop;
                }
                float panelBottom = (rowHeight + gap) * (newNPanel + 1) + gap;
                float width = screenWidth;
                if (panelBottom - scrollOffset > width) {
                    scrollOffset = panelBottom - width;
                }
            }
        }

        return errorFlag;
    }

    //Add send box
    public static int addSendBox() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get size
        String tk;
        if (tokenCount < 3) return 14;
        else {
            tk = tokens[2].trim();
            if (tk.length() <= 0) {
                return 102; //Missing send box size
            } else {
                try {
                    int i = Integer.parseInt(tk);
                    if (i == 3) boxType = 0;
                    else if (i == 5) boxType = 1;
                    else if (i == 8) boxType = 2;
                    else return 103; //Send box size not recognised
                } catch (NumberFormatException e) {
                    badToken = tokens[2];
                    return 9; //Could not parse integer
                }
            }
        }

        //Get label:
        errorFlag = parseString(3);
        if (errorFlag != 0) return errorFlag;
        String label = stringValue;

        //Get send value string:
        errorFlag = parseString(4);
        if (errorFlag != 0) return errorFlag;
        String sendValue = stringValue;

        errorFlag = parseString(5);
        if (errorFlag != 0) return errorFlag;

        //First get width and height of box (depends on size):
        int w = boxWidths[boxType];
        int h = boxHeights[boxType];

        //Now test to see if the new box overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Box extends beyond maximum grid size
            } else {
                int boxCount = boxCounts[currentPanel];

                // At most 100 boxes per panel, with send boxes and monitors combined.
                if (boxCount + 1 >= 101) {
                    return 116; //Too many boxes
                } else {
                    boxCommands[boxCount][currentPanel] = sendValue;
                    boxLabels[boxCount][currentPanel] = label;
                    boxDefaults[boxCount][currentPanel] = stringValue;

                    // A send box has no monitor mode, so it receives no incoming text.
                    boxModes[boxCount][currentPanel] = 0;
                    boxTypes[boxCount][currentPanel] = boxType;
                    boxXs[boxCount][currentPanel] = gridX;
                    boxYs[boxCount][currentPanel] = gridY;

                    if (currentScreen == 2) {
                        boxScrolling[boxCount] = false;
                        boxLastTimes[boxCount] = 0L;

                        // Row and column limits are copied from per-type capacity tables, indexed
                        // by the type just stored.
                        boxRowLimits[boxCount] = boxRowCapacities[boxTypes[boxCount][currentPanel]];
                        boxColumnLimits[boxCount] = boxColumnCapacities[boxTypes[boxCount][currentPanel]];

                        boxLastLines[boxCount] = -1;
                        boxScrollOffsets[boxCount] = 0;

                        // Resets 14 line slots per box, all that boxLines is filled for here.
                        for (int i = 0; i < 14; i++) {
                            boxLines[boxCount][i] = "";
                            boxLineTypes[boxCount][i] = 0;
                        }
                    }

                    boxCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }
        return errorFlag;
    }//End add send_box

    //Add monitor
    public static int addMonitor() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get size
        String tk;
        if (tokenCount < 3) return 14;
        else {
            tk = tokens[2].trim();
            if (tk.length() <= 0) {
                return 104; //Missing monitor size
            } else {
                try {
                    int i = Integer.parseInt(tk);
                    if (i == 3) boxType = 3;
                    else if (i == 5) boxType = 4;
                    else if (i == 6) boxType = 5;
                    else if (i == 8) boxType = 6;
                    else return 105; //Monitor size not recognised
                } catch (NumberFormatException e) {
                    badToken = tokens[2];
                    return 9; //Could not parse integer
                }
            }
        }

        //Get single character:
        errorFlag = parseSingleChar(3);
        if (errorFlag != 0) return errorFlag;

        //Monitor mode (both, sent or received):
        if (tokenCount < 5) return 14;
        else {
            tk = tokens[4].trim();
            if (tk.length() <= 0) {
                return 106; //Missing monitor mode
            } else {
                tk = tk.toLowerCase(); //Make lower case

                //Remove surrounding quote marks:
                int tL = tk.length();
                if (tL > 1) {
                    if (tk.charAt(0) == '"' && tk.charAt(tL - 1) == '"') {
                        tk = tk.substring(1, tL - 1);
                        tk = tk.trim();
                    }
                }

                if (tk.equals("both") || tk.equals("1")) {
                    monitorMode = 1;
                } else if (tk.equals("sent") || tk.equals("2")) {
                    monitorMode = 2;
                } else if (tk.equals("received") || tk.equals("3")) {
                    monitorMode = 3;
                } else {
                    badToken = tokens[4];
                    errorFlag = 107;
                }
            }
        }
        if (errorFlag != 0) return errorFlag;

        //First get width and height of monitor (depends on size):
        int w = boxWidths[boxType];
        int h = boxHeights[boxType];

        //Now test to see if the new monitor overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Monitor extends beyond maximum grid size
            } else {
                int boxCount = boxCounts[currentPanel];

                if (boxCount + 1 >= 101) {
                    return 116; //Too many boxes
                } else {
                    boxCommands[boxCount][currentPanel] = "";
                    boxLabels[boxCount][currentPanel] = singleChar;
                    boxDefaults[boxCount][currentPanel] = "";
                    boxModes[boxCount][currentPanel] = monitorMode;
                    boxTypes[boxCount][currentPanel] = boxType;
                    boxXs[boxCount][currentPanel] = gridX;
                    boxYs[boxCount][currentPanel] = gridY;

                    if (currentScreen == 2) {
                        boxScrolling[boxCount] = false;
                        boxLastTimes[boxCount] = 0L;

                        boxRowLimits[boxCount] = boxRowCapacities[boxTypes[boxCount][currentPanel]];
                        boxColumnLimits[boxCount] = boxColumnCapacities[boxTypes[boxCount][currentPanel]];

                        boxLastLines[boxCount] = -1;
                        boxScrollOffsets[boxCount] = 0;

                        for (int i = 0; i < 14; i++) {
                            boxLines[boxCount][i] = "";
                            boxLineTypes[boxCount][i] = 0;
                        }
                    }

                    boxCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }
        return errorFlag;
    }//End of add monitor

    //Set panel 1st line of notes
    public static int setPanelLine1() {
        int errorFlag = 0;

        errorFlag = parseString(0);
        if (errorFlag != 0) return errorFlag;

        panelLine1[currentPanel] = stringValue;

        return errorFlag;
    }

    //Set panel 2nd line of notes
    public static int setPanelLine2() {
        int errorFlag = 0;

        errorFlag = parseString(0);
        if (errorFlag != 0) return errorFlag;

        panelLine2[currentPanel] = stringValue;

        return errorFlag;
    }

    //Set panel 3rd line of notes
    public static int setPanelLine3() {
        int errorFlag = 0;

        errorFlag = parseString(0);
        if (errorFlag != 0) return errorFlag;

        panelLine3[currentPanel] = stringValue;

        return errorFlag;
    }

    //Set panel title and all three lines of notes
    public static int setPanelNotes() {
        int errorFlag = 0;

        errorFlag = parseString(0);
        if (errorFlag != 0) return errorFlag;
        String title = stringValue;

        errorFlag = parseString(1);
        if (errorFlag != 0) return errorFlag;
        String line1 = stringValue;

        errorFlag = parseString(2);
        if (errorFlag != 0) return errorFlag;
        String line2 = stringValue;

        errorFlag = parseString(3);
        if (errorFlag != 0) return errorFlag;

        panelTitles[currentPanel] = title;
        panelLine1[currentPanel] = line1;
        panelLine2[currentPanel] = line2;
        panelLine3[currentPanel] = stringValue;

        return errorFlag;
    }

    //Set grid size
    public static int setGridSize() {
        int errorFlag = 0;

        if (tokenCount < 2) {
            errorFlag = 10; //Missing grid coordinate values!
            return errorFlag;
        }

        String tk = tokens[0].trim();
        String tk2 = tokens[1].trim();

        if (tk.length() <= 0 || tk2.length() <= 0) {
            errorFlag = 24; //Missing grid size!
            return errorFlag;
        } else {
            int i = 0, j = 0;
            try {
                i = Integer.parseInt(tk);
            } catch (NumberFormatException e) {
                badToken = tokens[0];
                errorFlag = 9; //Could not parse integer
                return errorFlag;
            }

            try {
                j = Integer.parseInt(tk2);
            } catch (NumberFormatException e) {
                badToken = tokens[1];
                errorFlag = 9; //Could not parse integer
                return errorFlag;
            }

            //Check values:
            if (i > 40 || j > 30) {
                errorFlag = 25; //Grid size out of range
                return errorFlag;
            }
            if (i < 8) {
                errorFlag = 22; //Grid X size too small
                return errorFlag;
            }
            if (j < 5) {
                errorFlag = 23; //Grid Y size too small
                return errorFlag;
            }

            gridX = i;
            gridY = j;
        }

        //Flag to see if grid size has changed:
        boolean gridSizeChanged = false;

        if (panelGridWidths[currentPanel] != gridX) {
            panelGridWidths[currentPanel] = gridX;
            gridSizeChanged = true;
        }
        // If only the width changed, this check is false and execution falls through to the
        // refresh.
        if (panelGridHeights[currentPanel] != gridY) {
            panelGridHeights[currentPanel] = gridY;
        } else if (!gridSizeChanged) {
            return 0; //Nothing changed
        }

        ArduinoSketchWriter.updatePanel(currentPanel);

        if (currentScreen == 1) {
            refreshPanel();
        } else if (currentScreen == 2) {
            // In currentScreen 2, every graph on the panel is rebuilt for the new size before the
            // dashboard redraws.
            if (graphCounts[currentPanel] > 0) {
                for (int i = 0; i < graphCounts[currentPanel]; i++) {
                    initGraph(i, true);
                }
            }
            refreshDashboard();
        }

        return errorFlag;
    }

    //Set panel title
    public static int setPanelTitle() {
        int errorFlag = 0;

        errorFlag = parseString(0);
        if (errorFlag != 0) return errorFlag;

        panelTitles[currentPanel] = stringValue;

        return errorFlag;
    }

    //Clear all elements overlapping an area of the current panel	
    public static int clearArea() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        if (tokenCount < 4) return 108; //Missing area size
        else {
            String[] tk = new String[2];
            tk[0] = tokens[2].trim();
            tk[1] = tokens[3].trim();

            if (tk[0].length() <= 0) {
                return 109; //Missing X size
            } else if (tk[1].length() <= 0) {
                return 110; //Missing Y size
            } else {
                try {
                    // Stored minus one, because overlaps treats areaWidth as inclusive. A size of
                    // 1 gives 0, one square. Zero or negative sizes give error 111.
                    int w = Integer.parseInt(tk[0]) - 1;
                    try {
                        int h = Integer.parseInt(tk[1]) - 1;

                        if (w < 0 || h < 0) errorFlag = 111; //Area cannot be zero or negative
                        else {
                            areaWidth = w;
                            areaHeight = h;
                        }

                    } catch (NumberFormatException e) {
                        badToken = tokens[3];
                        return 9; //Could not parse integer
                    }
                } catch (NumberFormatException e) {
                    badToken = tokens[2];
                    return 9; //Could not parse integer
                }
            }
        }

        if (errorFlag != 0) return errorFlag;

        //Limit the area to the grid:
        if (gridX + areaWidth >= 40) areaWidth = 39 - gridX;
        if (gridY + areaHeight >= 30) areaHeight = 29 - gridY;

        //First check if any grid squares need to be cleared:
        boolean clearingRequired = false;
        for (int x = 0; x <= areaWidth; x++)
            for (int y = 0; y <= areaHeight; y++) {
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) {
                    clearingRequired = true;
                }
            }

        if (!clearingRequired) {
            return 0;
        }

        removeOverlapping();

        return errorFlag;
    }

    //Add touch pad:
    public static int addTouchPad() {

        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get pad size 
        if (tokenCount < 3) {
            return 14;
        } else {
            String tk = tokens[2].trim();
            if (tk.length() <= 0) {
                return 56; //Missing pad size
            } else {
                try {
                    int i = Integer.parseInt(tk);
                    if (i < 3 || i > 6) errorFlag = 57; //Pad size out of range
                    else padSize = i;
                } catch (NumberFormatException e) {
                    badToken = tokens[2];
                    return 9; //Could not parse integer
                }
            }
        }
        if (errorFlag != 0) return errorFlag;

        //Get range min and max:
        errorFlag = parseValueRange(3);
        if (errorFlag != 0) return errorFlag;

        //Get the pad mode:
        errorFlag = parsePadMode(5);
        if (errorFlag != 0) return errorFlag;

        //Get repeat time:
        errorFlag = parseRepeatTime(6);
        if (errorFlag != 0) return errorFlag;

        //Get desired pad label:
        errorFlag = parseString(7);
        if (errorFlag != 0) return errorFlag;
        String label1 = stringValue;

        errorFlag = parseString(8);
        if (errorFlag != 0) return errorFlag;

        //First get width and height of pad (depends on pad size):
        int lNumber = padSize;
        int w = padWidths[lNumber];
        int h = padHeights[lNumber];

        //Now test to see if the new pad overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Pad extends beyond maximum grid size
            } else {
                int nButtons = padCounts[currentPanel];

                if (nButtons + 1 >= 101) {
                    return 49; //Too many pads
                } else {
                    padLabels[nButtons][currentPanel] = label1;
                    padValues[nButtons][currentPanel] = "0,1,2,3,4,5,6,7,8";
                    padDefaults[nButtons][currentPanel] = stringValue;

                    if (repeatTime == 0) {
                        //Do not use repeat option (only send changes)
                        padRepeatEnabled[nButtons][currentPanel] = false;
                        padRepeatTimes[nButtons][currentPanel] = 100;
                    } else {
                        //Use repeat option
                        padRepeatEnabled[nButtons][currentPanel] = true;
                        padRepeatTimes[nButtons][currentPanel] = repeatTime;
                    }

                    if (padMode == 0) {
                        padStandardMode[nButtons][currentPanel] = true;
                    } else {
                        padStandardMode[nButtons][currentPanel] = false;
                    }

                    padMaxValues[nButtons][currentPanel] = maxValue;
                    padMinValues[nButtons][currentPanel] = minValue;

                    //Store pad size and grid location:
                    padTypes[nButtons][currentPanel] = padSize;
                    padXs[nButtons][currentPanel] = gridX;
                    padYs[nButtons][currentPanel] = gridY;

                    if (currentScreen == 2) {
                        padTouched[nButtons][currentPanel] = false;
                        padLastSendTimes[nButtons][currentPanel] = 0L;
                        float ledMax = padMaxValues[nButtons][currentPanel];
                        float ledMin = padMinValues[nButtons][currentPanel];
                        int val = Math.round((ledMax - ledMin) * 0.5f + ledMin); //Set to mid point
                        padCurrentValues[nButtons][currentPanel] = val;
                        padPreviousValues[nButtons][currentPanel] = val;
                    }

                    padCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }
        return errorFlag;
    }

    //Add roll graph:
    public static int addRollGraph() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get graph type:
        errorFlag = parseGraphType(false);
        if (errorFlag != 0) return errorFlag;

        //Get Y range:
        errorFlag = parseRange(3, true);
        if (errorFlag != 0) return errorFlag;

        //Get number of data points for graph:
        errorFlag = parseDataPoints(5);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseSingleChar(6);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseString(7);
        if (errorFlag != 0) return errorFlag;
        String label1 = stringValue;

        errorFlag = parseString(8);
        if (errorFlag != 0) return errorFlag;
        String label2 = stringValue;

        errorFlag = parseString(9);
        if (errorFlag != 0) return errorFlag;
        String label3 = stringValue;

        errorFlag = parseBoolean(10, 2);
        if (errorFlag != 0) return errorFlag;
        boolean autoscaleOn = boolState;

        errorFlag = parseBoolean(11, 3);
        if (errorFlag != 0) return errorFlag;
        boolean logarithmicOn = boolState;

        errorFlag = parseBoolean(12, 4);
        if (errorFlag != 0) return errorFlag;
        boolean gridlinesOn = boolState;

        errorFlag = parseBoolean(13, 5);
        if (errorFlag != 0) return errorFlag;
        boolean legendOn = boolState;

        errorFlag = parseBoolean(14, 6);
        if (errorFlag != 0) return errorFlag;
        boolean minMaxOn = boolState;

        // funcNumber 7 has no error code in parseBoolean, so unrecognised text here is not
        // reported.
        errorFlag = parseBoolean(15, 7);
        if (errorFlag != 0) return errorFlag;
        boolean extraOptionOn = boolState;

        errorFlag = parseLineSize(16);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseMarkerSize(17);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseTraceCount(18);
        if (errorFlag != 0) return errorFlag;

        //Each trace has a label and three color arguments, followed by one more argument:
        int domino = 19;

        String traceLabels = "";
        String traceColorString = "";

        // Always builds 8 comma-separated entries. Unused traces get their number as the label and
        // the default color, so both strings always have eight fields.
        for (int i = 0; i < 8; i++) {
            if (i < traceCount) {
                errorFlag = parseString(domino);
                if (errorFlag != 0) return errorFlag;
                traceLabels += stringValue;

                errorFlag = parseColor(domino + 1, i);
                if (errorFlag != 0) return errorFlag;
                traceColorString += colorString;
                domino += 4;
            } else {
                //Default values for unused traces:
                traceLabels += String.valueOf(i + 1);
                if (i == 0) traceColorString += "R42G97B222";
                if (i == 1) traceColorString += "R237G115B7";
                if (i == 2) traceColorString += "R51G215B155";
                if (i == 3) traceColorString += "R215G51B205";
                if (i == 4) traceColorString += "R30G176B23";
                if (i == 5) traceColorString += "R246G227B65";
                if (i == 6) traceColorString += "R224G62B62";
                if (i == 7) traceColorString += "R62G170B205";
            }

            //Add divider if we have not reached final item:
            if (i < 7) {
                traceLabels += ",";
                traceColorString += ",";
            }
        }

        //First get width and height of graph (depends on type):
        int w = graphWidths[graphType];
        int h = graphHeights[graphType];

        //Now test to see if the new graph overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Graph extends beyond maximum grid size
            } else {
                int nButtons = graphCounts[currentPanel];

                // At most 10 graphs per panel.
                if (nButtons + 1 >= 11) {
                    return 82; //Too many graphs on this panel
                } else {
                    graphLogY[nButtons][currentPanel] = logarithmicOn;
                    graphLogX[nButtons][currentPanel] = false;
                    graphAutoscaleY[nButtons][currentPanel] = autoscaleOn;
                    graphAutoscaleX[nButtons][currentPanel] = true;
                    graphLegend[nButtons][currentPanel] = legendOn;
                    graphGridY[nButtons][currentPanel] = gridlinesOn;
                    graphGridX[nButtons][currentPanel] = false;
                    graphExtraOptions[nButtons][currentPanel] = extraOptionOn;
                    graphMinMax[nButtons][currentPanel] = minMaxOn;

                    graphDataPoints[nButtons][currentPanel] = dataPoints;
                    graphTraceCounts[nButtons][currentPanel] = traceCount;

                    graphChars[nButtons][currentPanel] = singleChar;
                    graphXLabels[nButtons][currentPanel] = label1;
                    // The third label goes to the right-axis field and the second to the left-axis
                    // field.
                    graphRightLabels[nButtons][currentPanel] = label3;
                    graphLeftLabels[nButtons][currentPanel] = label2;
                    graphTraceColors[nButtons][currentPanel] = traceColorString;
                    graphTraceLabels[nButtons][currentPanel] = traceLabels;
                    graphYMaxes[nButtons][currentPanel] = graphMaxY;
                    graphYMins[nButtons][currentPanel] = graphMinY;
                    graphXMaxes[nButtons][currentPanel] = 100.0F;
                    graphXMins[nButtons][currentPanel] = 0.0F;

                    graphLineSizes[nButtons][currentPanel] = lineSize;
                    graphMarkerSizes[nButtons][currentPanel] = markerSize;
                    graphTypes[nButtons][currentPanel] = graphType;
                    graphXs[nButtons][currentPanel] = gridX;
                    graphYs[nButtons][currentPanel] = gridY;

                    // currentScreen 1 and 2 pass different flags to initGraph. Other modes skip it.
                    if (currentScreen == 1) initGraph(nButtons, false);
                    else if (currentScreen == 2) initGraph(nButtons, true);

                    graphCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }
        return errorFlag;
    }//End Add Roll Graph

    //Add XY graph:
    public static int addXyGraph() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get graph type:
        errorFlag = parseGraphType(true);
        if (errorFlag != 0) return errorFlag;

        //Get X range:
        errorFlag = parseRange(3, false);
        if (errorFlag != 0) return errorFlag;

        //Get Y range:
        errorFlag = parseRange(5, true);
        if (errorFlag != 0) return errorFlag;

        //Get number of data points for graph:
        errorFlag = parseDataPoints(7);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseSingleChar(8);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseString(9);
        if (errorFlag != 0) return errorFlag;
        String label1 = stringValue;

        errorFlag = parseString(10);
        if (errorFlag != 0) return errorFlag;
        String label2 = stringValue;

        errorFlag = parseString(11);
        if (errorFlag != 0) return errorFlag;
        String label3 = stringValue;

        errorFlag = parseBoolean(12, 2);
        if (errorFlag != 0) return errorFlag;
        boolean autoscaleX = boolState;

        errorFlag = parseBoolean(13, 2);
        if (errorFlag != 0) return errorFlag;
        boolean autoscaleY = boolState;

        errorFlag = parseBoolean(14, 3);
        if (errorFlag != 0) return errorFlag;
        boolean logX = boolState;

        errorFlag = parseBoolean(15, 3);
        if (errorFlag != 0) return errorFlag;
        boolean logY = boolState;

        errorFlag = parseBoolean(16, 4);
        if (errorFlag != 0) return errorFlag;
        boolean gridlinesX = boolState;

        errorFlag = parseBoolean(17, 4);
        if (errorFlag != 0) return errorFlag;
        boolean gridlinesY = boolState;

        errorFlag = parseBoolean(18, 5);
        if (errorFlag != 0) return errorFlag;
        boolean legendOn = boolState;

        errorFlag = parseBoolean(19, 6);
        if (errorFlag != 0) return errorFlag;
        boolean minMaxOn = boolState;

        errorFlag = parseBoolean(20, 7);
        if (errorFlag != 0) return errorFlag;
        boolean extraOptionOn = boolState;

        errorFlag = parseLineSize(21);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseMarkerSize(22);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseTraceCount(23);
        if (errorFlag != 0) return errorFlag;

        //Each trace has a label and three color arguments, followed by one more argument:
        int domino = 24;

        String traceLabels = "";
        String traceColorString = "";

        for (int i = 0; i < 8; i++) {
            if (i < traceCount) {
                errorFlag = parseString(domino);
                if (errorFlag != 0) return errorFlag;
                traceLabels += stringValue;

                errorFlag = parseColor(domino + 1, i);
                if (errorFlag != 0) return errorFlag;
                traceColorString += colorString;
                domino += 4;
            } else {
                //Default values for unused traces:
                traceLabels += String.valueOf(i + 1);
                if (i == 0) traceColorString += "R42G97B222";
                if (i == 1) traceColorString += "R237G115B7";
                if (i == 2) traceColorString += "R51G215B155";
                if (i == 3) traceColorString += "R215G51B205";
                if (i == 4) traceColorString += "R30G176B23";
                if (i == 5) traceColorString += "R246G227B65";
                if (i == 6) traceColorString += "R224G62B62";
                if (i == 7) traceColorString += "R62G170B205";
            }

            //Add divider if we have not reached final item:
            if (i < 7) {
                traceLabels += ",";
                traceColorString += ",";
            }
        }

        //First get width and height of graph (depends on type):
        int w = graphWidths[graphType];
        int h = graphHeights[graphType];

        //Now test to see if the new graph overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Graph extends beyond maximum grid size
            } else {
                int nButtons = graphCounts[currentPanel];

                if (nButtons + 1 >= 11) {
                    return 82; //Too many graphs on this panel
                } else {
                    graphLogY[nButtons][currentPanel] = logY;
                    graphLogX[nButtons][currentPanel] = logX;
                    graphAutoscaleY[nButtons][currentPanel] = autoscaleY;
                    graphAutoscaleX[nButtons][currentPanel] = autoscaleX;
                    graphLegend[nButtons][currentPanel] = legendOn;
                    graphGridY[nButtons][currentPanel] = gridlinesY;
                    graphGridX[nButtons][currentPanel] = gridlinesX;
                    graphExtraOptions[nButtons][currentPanel] = extraOptionOn;
                    graphMinMax[nButtons][currentPanel] = minMaxOn;

                    graphDataPoints[nButtons][currentPanel] = dataPoints;
                    graphTraceCounts[nButtons][currentPanel] = traceCount;

                    graphChars[nButtons][currentPanel] = singleChar;
                    graphXLabels[nButtons][currentPanel] = label1;
                    graphRightLabels[nButtons][currentPanel] = label3;
                    graphLeftLabels[nButtons][currentPanel] = label2;
                    graphTraceColors[nButtons][currentPanel] = traceColorString;
                    graphTraceLabels[nButtons][currentPanel] = traceLabels;
                    graphYMaxes[nButtons][currentPanel] = graphMaxY;
                    graphYMins[nButtons][currentPanel] = graphMinY;
                    graphXMaxes[nButtons][currentPanel] = graphMaxX;
                    graphXMins[nButtons][currentPanel] = graphMinX;

                    graphLineSizes[nButtons][currentPanel] = lineSize;
                    graphMarkerSizes[nButtons][currentPanel] = markerSize;
                    graphTypes[nButtons][currentPanel] = graphType;
                    graphXs[nButtons][currentPanel] = gridX;
                    graphYs[nButtons][currentPanel] = gridY;

                    if (currentScreen == 1) initGraph(nButtons, false);
                    else if (currentScreen == 2) initGraph(nButtons, true);

                    graphCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }
        return errorFlag;
    }//End Add XY Graph

    //Add LED:
    public static int addLed() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get LED size
        if (tokenCount < 3) return 14;

        String tk = tokens[2].trim();
        if (tk.length() <= 0) {
            return 62; //Missing LED size
        } else {
            try {
                int i = Integer.parseInt(tk);
                if (i < 1 || i > 2) return 61; //LED size out of range
                else {
                    indicatorType = 1;
                    if (i == 2) indicatorType = 0;
                }
            } catch (NumberFormatException e) {
                badToken = tokens[2];
                return 9; //Could not parse integer
            }
        }

        //Get single character:
        errorFlag = parseSingleChar(3);
        if (errorFlag != 0) return errorFlag;

        //Get LED color (black if all empty):
        errorFlag = parseRgbColor(4, 0);
        if (errorFlag != 0) return errorFlag;

        //First get width and height of LED (depends on size):
        int groupNumber = indicatorType;
        int w = indicatorWidths[groupNumber];
        int h = indicatorHeights[groupNumber];

        //Now test to see if the new LED overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //LED extends beyond maximum grid size
            } else {
                int indicatorCount = indicatorCounts[currentPanel];

                if (indicatorCount + 1 >= 100) {
                    return 63; //Too many indicators
                } else {
                    indicatorChars[indicatorCount][currentPanel] = singleChar;
                    indicatorLabels[indicatorCount][currentPanel] = "";
                    indicatorCommands[indicatorCount][currentPanel] = "";

                    indicatorMaxValues[indicatorCount][currentPanel] = 100;
                    indicatorMinValues[indicatorCount][currentPanel] = 0;

                    //The LED color is stored in the value arrays:
                    indicatorValues[indicatorCount][currentPanel] = colorRed;
                    indicatorLevels[indicatorCount][currentPanel] = colorGreen;
                    indicatorStyles[indicatorCount][currentPanel] = colorBlue;

                    indicatorTypes[indicatorCount][currentPanel] = indicatorType;
                    indicatorXs[indicatorCount][currentPanel] = gridX;
                    indicatorYs[indicatorCount][currentPanel] = gridY;

                    indicatorCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }

        return errorFlag;
    }

    //Add gauge:
    public static int addGauge() {
        int errorFlag = 0;

        errorFlag = parsePosition();
        if (errorFlag != 0) return errorFlag;

        //Get gauge type argument
        if (tokenCount < 3) return 14;

        String tk = tokens[2].trim();
        if (tk.length() <= 0) {
            return 69; //Missing gauge type
        } else {
            try {
                int i = Integer.parseInt(tk);
                if (i < 1 || i > 5) return 70; //Gauge type out of range
                else indicatorType = i + 3;
            } catch (NumberFormatException e) {
                badToken = tokens[2];
                return 9; //Could not parse integer
            }
        }

        //Now get the min, max and initial values:
        if (tokenCount < 6) {
            return 14;
        } else {
            String minTk = tokens[3].trim();
            String maxTk = tokens[4].trim();
            String valTk = tokens[5].trim();

            if (minTk.length() <= 0) errorFlag = 71;
            else if (maxTk.length() <= 0) errorFlag = 72;
            else if (valTk.length() <= 0) errorFlag = 73;
            else {
                try {
                    int minVal = Integer.parseInt(minTk);
                    try {
                        int maxVal = Integer.parseInt(maxTk);
                        if (maxVal <= minVal) errorFlag = 74;
                        else {
                            try {
                                int val = Integer.parseInt(valTk);
                                if (val < minVal || val > maxVal) errorFlag = 75;
                                else {
                                    minValue = minVal;
                                    maxValue = maxVal;
                                    sliderValue = val;
                                }
                            } catch (NumberFormatException e) {
                                badToken = tokens[5];
                                return 9; //Could not parse integer
                            }
                        }
                    } catch (NumberFormatException e) {
                        badToken = tokens[4];
                        return 9; //Could not parse integer
                    }
                } catch (NumberFormatException e) {
                    badToken = tokens[3];
                    return 9; //Could not parse integer
                }
            }

            if (errorFlag != 0) return errorFlag;
        }

        //Get single character:
        errorFlag = parseSingleChar(6);
        if (errorFlag != 0) return errorFlag;

        errorFlag = parseString(7);
        if (errorFlag != 0) return errorFlag;
        String label = stringValue;

        errorFlag = parseString(8);
        if (errorFlag != 0) return errorFlag;

        //Get major and minor divisions:
        if (tokenCount < 11) {
            return 14;
        } else {
            String majorTk = tokens[9].trim();
            String minorTk = tokens[10].trim();

            if (majorTk.length() <= 0) errorFlag = 76;
            else if (minorTk.length() <= 0) errorFlag = 77;
            else {
                try {
                    int majorDivisions = Integer.parseInt(majorTk);
                    try {
                        int minorDivisions = Integer.parseInt(minorTk);
                        if (majorDivisions < 0) errorFlag = 78;
                        else if (majorDivisions > 100) errorFlag = 79;
                        else if (minorDivisions < 0) errorFlag = 80;
                        else if (minorDivisions > 100) errorFlag = 81;
                        else {
                            indicatorLevel = majorDivisions;
                            indicatorStyle = minorDivisions;
                        }
                    } catch (NumberFormatException e) {
                        badToken = tokens[10];
                        return 9; //Could not parse integer
                    }
                } catch (NumberFormatException e) {
                    badToken = tokens[9];
                    return 9; //Could not parse integer
                }
            }
        }
        if (errorFlag != 0) return errorFlag;

        //First get width and height of gauge type:
        int groupNumber = indicatorType;
        int w = indicatorWidths[groupNumber];
        int h = indicatorHeights[groupNumber];

        //Now test to see if the new gauge overlaps an existing object:
        boolean occupied = false;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (gridOccupied[gridX + x][gridY + y][currentPanel] > 0) occupied = true;

        if (occupied) {
            return 26; //Cannot overwrite existing element!
        } else {
            if (gridX + w >= 40 || gridY + h >= 30) {
                return 27; //Gauge extends beyond maximum grid size
            } else {
                int indicatorCount = indicatorCounts[currentPanel];

                // At most 99 indicators per panel, shared with LEDs and buzzers.
                if (indicatorCount + 1 >= 100) {
                    return 63; //Too many indicators
                } else {
                    indicatorChars[indicatorCount][currentPanel] = singleChar;
                    // The string at argument 8 goes to the label array, and the one at argument 7
                    // to the command array.
                    indicatorLabels[indicatorCount][currentPanel] = stringValue;
                    indicatorCommands[indicatorCount][currentPanel] = label;

                    indicatorMaxValues[indicatorCount][currentPanel] = maxValue;
                    indicatorMinValues[indicatorCount][currentPanel] = minValue;
                    indicatorValues[indicatorCount][currentPanel] = sliderValue;
                    indicatorLevels[indicatorCount][currentPanel] = indicatorLevel;
                    indicatorStyles[indicatorCount][currentPanel] = indicatorStyle;

                    indicatorTypes[indicatorCount][currentPanel] = indicatorType;
                    indicatorXs[indicatorCount][currentPanel] = gridX;
                    indicatorYs[indicatorCount][currentPanel] = gridY;

                    indicatorCounts[currentPanel]++;

                    //Mark grid squares as used:
                    for (int x = 0; x < w; x++) {
                        for (int y = 0; y < h; y++) {
                            gridOccupied[gridX + x][gridY + y][currentPanel] = 1;
                        }
                    }
                }
            }
        }

        return errorFlag;
    }

}// END OF COMMANDS
