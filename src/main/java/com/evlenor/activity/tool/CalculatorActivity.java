/*
 * Runs a four-function calculator screen as a fragment: digit, point and backspace keys build the
 * current entry as a string, and operator keys fold it into a running total one step at a time,
 * with no precedence, so 2+3x4 gives 20. When an operator or equals key gets a fresh entry, it
 * parses the entry, has calculate apply the operation chosen by the previous operator, and once a
 * second operand has been applied writes a line such as 5.0+3.0=8.0 through the record database
 * manager. Shared fields carry state from one key press to the next: the entry, the pending
 * operation, the left value for the record, the last key pressed, and a flag saying the next digit
 * starts a new number. Key sounds and the rounding of answers from equals depend on two settings
 * chosen in single-choice dialogs.
 */
package com.evlenor.activity.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlenor.activity.frame.BaseFragment;
import com.evlenor.activity.frame.MainFrame;
import com.ssm.db.CalculatorRecordDB;
import com.ssm.model.CalculatorRecord;
import com.youfang.activity.R;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * All key handlers run on the UI thread and share the fields below without locking; the loader
 * thread in onCreateView is the only other writer, and only of the sound and database fields,
 * before join returns.
 */
public class CalculatorActivity extends BaseFragment{
	/**
	 * Host activity, taken in onCreateView and used for loading sounds, building the database
	 * manager, the dialogs and the record screen intent.
	 */
	private Context ctx;
	private TextView inputTextView, showTextView;
	/**
	 * Current entry, either as typed or as the last result. It is empty only at start, after C, or
	 * after = produced ∞ or NaN; while it is empty, operators and = do nothing and the point key
	 * starts it as 0.
	 */
	private String input = "";
	/**
	 * The operation waiting for its right operand: 0 none, 1 +, 2 -, 3 x, 4 ÷. calculate and all
	 * operator handlers share these codes.
	 */
	private int pendingOperation = 0;
	/**
	 * 1 after an operator or =, meaning the next digit or point replaces the entry instead of
	 * extending it; that digit or point sets it back to 0. C leaves it unchanged, which does no
	 * harm because C also empties the entry.
	 */
	private int flag = 0;                                                 //按键标志位
	/**
	 * accumulated is the left operand that calculate reads and overwrites; operand is the entry
	 * just parsed; result is calculate's last answer; temp is the left value that starts the next
	 * history record, e.g. 5.0 in 5.0+3.0=8.0.
	 */
	private double accumulated = 0, operand = 0, result = 0, temp = 0;;
	/**
	 * A single record object is reused: each stored step overwrites its text and then passes it to
	 * updateCalculatorRecord.
	 */
	private CalculatorRecord calculatorRecord;
	private CalculatorRecordDB mDBManager;                                       //计算器记录数据库管理器
	/**
	 * Text of the upper expression line. Operators rebuild it from the total plus their symbol,
	 * e.g. 8.0+, and show it; digits only append to it without redrawing the upper line.
	 */
	private String showString = "";
	/**
	 * Option index chosen in the decimal-place dialog and passed to formatString; 0 is the first
	 * item.
	 */
	private int selectedPointIndex = 0;
	/**
	 * Option index chosen in the sound dialog; playVoice acts only on 2, and the default 0 plays
	 * nothing.
	 */
	private int selectedVoiceIndex = 0;
	/**
	 * beopString is the operator symbol written before the right operand in a history record.
	 * afopString is set by calculate to the symbol of the operation it just applied.
	 */
	private String beopString = "";
	private String afopString = "";
	/**
	 * Last key pressed. The operator and equals handlers compare it with the four operator buttons
	 * to detect a repeated operator press; the point key and C do not update it.
	 */
	private View lastView;
	private SoundPool soundPool;                                               //SoundPool引用
	private HashMap<String, Integer> spMap;                                    //按键字符到音效id的映射
	/**
	 * Applies pendingOperation to accumulated (left) and operand (right), stores the answer in
	 * both result and accumulated, and resets pendingOperation to 0, so every caller must set the
	 * next operation afterwards. Example: accumulated 8, pendingOperation 2 and operand 3 give 5.
	 * With no operation pending, the entry simply becomes the new total and afopString keeps its
	 * old value.
	 */
	public double calculate()                                                //计算结果
    {
      switch (pendingOperation)
       {
        case 0:
         result = operand;
         break;
        case 1:
         result = accumulated + operand;
         afopString = "+";
         break;
        case 2:
         result = accumulated - operand;
         afopString= "-";
         break;
        case 3:
         result = accumulated * operand;
         afopString = "x";
         break;
        case 4:
        // Double division never throws: x÷0 gives Infinity or -Infinity and 0÷0 gives NaN, which
        // the equals handler checks for.
        result = accumulated / operand;
        afopString = "÷";
         break;
       };
      accumulated = result;
      pendingOperation = 0;
      return result;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.activity_tool_calculator, container,false);
		ctx = getActivity();
		// Records this fragment's class name in MainFrame's static field each time its view is
		// built.
		MainFrame.currentFragmentName = CalculatorActivity.this.getClass().getName(); // 记录当前界面的类名
		//在后台线程中加载音效并创建数据库管理器
		Thread t = new Thread(
			new Runnable() {
				@Override
				public void run() {
					//最大的音频流
					soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 5); 
					// The keys here are the strings the key handlers pass to playVoice.
					spMap = new HashMap<String, Integer>();
					calculatorRecord = new CalculatorRecord();
					// Both objects are built on the loader thread, so the record database
					// manager's constructor runs there while the UI thread waits in join.
					mDBManager = new CalculatorRecordDB(ctx);
					//************向spMap中放入数据1****************
					// soundPool.load(Context arg1, int arg2, int arg3),这三个参数：上下文，资源，优先级
					spMap.put("1", soundPool.load(ctx, R.raw.audio_1, 1));
					//************向spMap中放入数据2****************
					spMap.put("2", soundPool.load(ctx, R.raw.audio_2, 1));
					//************向spMap中放入数据3****************
					spMap.put("3", soundPool.load(ctx, R.raw.audio_3, 1));
					//************向spMap中放入数据4****************
					spMap.put("4", soundPool.load(ctx, R.raw.audio_4, 1));
					//************向spMap中放入数据5****************
					spMap.put("5", soundPool.load(ctx, R.raw.audio_5, 1));
					//************向spMap中放入数据6****************
					spMap.put("6", soundPool.load(ctx, R.raw.audio_6, 1));
					//************向spMap中放入数据7****************
					spMap.put("7", soundPool.load(ctx, R.raw.audio_7, 1));
					//************向spMap中放入数据8****************
					spMap.put("8", soundPool.load(ctx, R.raw.audio_8, 1));
					//************向spMap中放入数据9****************
					spMap.put("9", soundPool.load(ctx, R.raw.audio_9, 1));
					//************向spMap中放入数据加****************
					spMap.put("+", soundPool.load(ctx, R.raw.audio_add, 1));
					//************向spMap中放入数据减****************
					spMap.put("-", soundPool.load(ctx, R.raw.audio_sub, 1));
					//************向spMap中放入数据乘****************
					spMap.put("x",soundPool.load(ctx, R.raw.audio_multiply, 1));
					//*************向spMap中放入数据除***************
					spMap.put("÷", soundPool.load(ctx, R.raw.audio_divide, 1));
					//*************向spMap中放入数据相等***************
					spMap.put("=", soundPool.load(ctx, R.raw.audio_equal, 1));
					//*************向spMap中放入回退键***************
					spMap.put("back", soundPool.load(ctx, R.raw.audio_clear, 1));
					//*************向spMap中放入清除***************
					spMap.put("clear", soundPool.load(ctx, R.raw.audio_back, 1));
		        }
			});
		// The sound pool, sound map, record and database manager are only assigned on this thread,
		// so they are null until it has run. The operator, equals and voice handlers read them, so
		// the view is handed out only once the thread is done.
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
		}
		// Digit buttons are indexed by their digit. The other buttons fill the fixed slots below,
		// and the operator handlers test slots 0 to 3 to detect a repeated operator press.
		Button[] number = new Button[10];
		Button[] fuhao = new Button[11];
		fuhao[0] = (Button) v.findViewById(R.id.button01);                 //加号
		fuhao[1] = (Button) v.findViewById(R.id.button02);                 //减号
		fuhao[2] = (Button) v.findViewById(R.id.button03);                 //乘号
		fuhao[3] = (Button) v.findViewById(R.id.button04);                 //除号 
		fuhao[4] = (Button) v.findViewById(R.id.button05);                 //等号
		fuhao[5] = (Button) v.findViewById(R.id.button06);                 //小数点
		fuhao[6] = (Button) v.findViewById(R.id.buttonce);                 //退格
		fuhao[7] = (Button) v.findViewById(R.id.buttonc);                  //C
		fuhao[8] = (Button) v.findViewById(R.id.zheng);                          //小数位设置
		fuhao[9] = (Button) v.findViewById(R.id.kaifang);                  //语音设置
		fuhao[10] = (Button) v.findViewById(R.id.pingfang);                 //计算记录
		
		number[0] = (Button) v.findViewById(R.id.button0);
		number[1] = (Button) v.findViewById(R.id.button1);
		number[2] = (Button) v.findViewById(R.id.button2);
		number[3] = (Button) v.findViewById(R.id.button3);
		number[4] = (Button) v.findViewById(R.id.button4);
		number[5] = (Button) v.findViewById(R.id.button5);
		number[6] = (Button) v.findViewById(R.id.button6);
		number[7] = (Button) v.findViewById(R.id.button7);
		number[8] = (Button) v.findViewById(R.id.button8);
		number[9] = (Button) v.findViewById(R.id.button9);
		
		showTextView = (TextView) v.findViewById(R.id.showTextView);
		inputTextView = (TextView) v.findViewById(R.id.inputTextView);
        fuhao[6].setOnClickListener(new OnClickListener()
         { 
        	@Override
            public void onClick(View v) 
             {
        		// Empty input is left alone. Removing the only character, or the digit after a
        		// lone minus sign, leaves "0" rather than an empty string or "-".
        		if(input.length() > 0){
        			// Example: 12.5 becomes 12., and 5 becomes 0. showString is not edited, so the
        			// upper line keeps its text.
        			input = input.substring(0, input.length() - 1); //去除末尾的一个字符
        			if(input.equals("") || input.equals("-")){
        				input = "0";
        			}
        			inputTextView.setText(input);
        		}
        		playVoice("clear");
        		// Recording backspace as lastView means an operator pressed next is applied, not
        		// treated as a repeat.
        		lastView = v;
              } 
        });
        fuhao[7].setOnClickListener(new OnClickListener()
            { 
        	 @Override
             public void onClick(View v) 
              {                    
                // Resets all arithmetic and display state. The decimal-place and sound settings,
                // flag and lastView are kept.
                accumulated = 0; 
                pendingOperation = 0; 
                operand = 0;
                temp = 0;
                input = "";
                pendingOperation = 0;
                beopString = "";
                afopString = "";
                showString = "";
                showTextView.setText(showString);
                inputTextView.setText("");            
                playVoice("back");
               } 
            });
        fuhao[8].setOnClickListener(new OnClickListener()          //小数位设置对话框弹出
         { 
        	@Override
             public void onClick(View v) 
              {
        		showAlertDialog(1);        		
               } 
         });
          fuhao[9].setOnClickListener(new OnClickListener()     //语音设置对话框弹出
          { 
        	@Override
            public void onClick(View v) 
             {
                  showAlertDialog(2);                   
              } 
          });
          fuhao[10].setOnClickListener(new OnClickListener()      //记录
           { 
          	@Override
              public void onClick(View v) 
               {
         		// Starts ShowCalculatorRecordActivity with no extras; this screen's state stays as
         		// it is.
         		Intent i = new Intent(ctx,ShowCalculatorRecordActivity.class);
         		startActivity(i);
                } 
           }); 
          number[0].setOnClickListener(new OnClickListener()
              { 
        	   @Override
                public void onClick(View v) 
                 {
        		   // After an operator or =, 0 starts a new entry. Otherwise it is appended unless
        		   // the entry is exactly 0, so 0 then 0 stays 0, while 1 then 0 gives 10 and 0.
        		   // then 0 gives 0.0.
        		   if(flag == 1){
        			   input = "";
        			   input = input + 0;
        			   showString = showString + "0";
        			   inputTextView.setText("0");
        			   flag = 0;
        		   }else{
        			   char[] ch1 = input.toCharArray();
        			   if(!(ch1.length == 1 && ch1[0] == '0')){
        				   input = input + 0;
        				   showString = showString + "0";
        				   inputTextView.setText(input);
        			   }
        		}
        		lastView = v;
             } 
          });
        number[1].setOnClickListener(new OnClickListener()
         { 
        	@Override
            public void onClick(View v) 
             {
        		// The same rule applies to keys 1 to 9: after an operator or = the digit replaces
        		// the entry, and a lone 0 is replaced rather than extended, so 0 then 7 gives 7
        		// while 0. then 7 gives 0.7.
        		if(flag == 1){
        			input = "";
        			input = input + 1;
        			showString = showString + 1;
        			inputTextView.setText("1");
        			flag = 0;
        		}else{
        			if(input.equals("0")){
        				input = "";
        			}
                  input = input + 1;
                  showString = showString + "1";
                  inputTextView.setText(input); 
        		} 
        		lastView = v;
        		playVoice("1");
             } 
         });
         number[2].setOnClickListener(new OnClickListener()
             { 
        	 @Override
             public void onClick(View v) 
              {
        			 if(flag == 1){
              			input = "";
              			input = input + 2;
              			showString = showString + 2;
              			inputTextView.setText("2");
              			flag = 0;
              		}else{
              			if(input.equals("0")){
              				input = "";
              			}
                  input = input + 2;
                  showString = showString + "2";
                  inputTextView.setText(input);  
              		}
                	lastView = v;
                	playVoice("2");
               } 
             });
         number[3].setOnClickListener(new OnClickListener()
            { 
        	 @Override
            public void onClick(View v) 
             {
        		 if(flag == 1){
               			input = "";
               			input = input + 3;
               			showString = showString + 3;
               			inputTextView.setText("3");
               			flag = 0;
               		}else{
               			if(input.equals("0")){
               				input = "";
               			}
                			input = input + 3;
                			showString = showString + "3";
                			inputTextView.setText(input);
               		}
                	lastView = v;
                	playVoice("3");
               } 
          });
        number[4].setOnClickListener(new OnClickListener()
          { 
                   @Override
                    public void onClick(View v) 
                     {
                	  if(flag == 1){
                			input = "";
                			input = input + 4;
                			showString = showString + 4;
                			inputTextView.setText("4");
                			flag = 0;
                		}else{
                			if(input.equals("0")){
                				input = "";
                			}
                       		 input = input + 4;
                       		 showString = showString + "4";
                			inputTextView.setText(input); 
                		}
                        lastView = v;
                        playVoice("4");
                      }
         });
        number[5].setOnClickListener(new OnClickListener()
        { 
                 @Override
                  public void onClick(View v) 
                   {
                	 if(flag == 1){
               			input = "";
               			input = input + 5;
               			showString = showString + 5;
               			inputTextView.setText("5");
               			flag = 0;
               		}else{
               			if(input.equals("0")){
               				input = "";
               			}
                        input = input + 5;
                        showString = showString + "5";
               			inputTextView.setText(input);
               		}
                        lastView = v;
                        playVoice("5");
                    }
        });
        number[6].setOnClickListener(new OnClickListener()
        { 
                 @Override
                  public void onClick(View v) 
                   {  
                	  if(flag == 1){
                			input = "";
                			input = input + 6;
                			showString = showString + 6;
                			inputTextView.setText("6");
                			flag = 0;
                		}else{
                			if(input.equals("0")){
                				input = "";
                			}
                       	input = input + 6;
                       	showString = showString + "6";
                		inputTextView.setText(input);
                		}
                        lastView = v;
                        playVoice("6");
                    }
       });
       number[7].setOnClickListener(new OnClickListener()
        { 
                 @Override
                  public void onClick(View v) 
                   {  
                	   if(flag == 1){
               			input = "";
               			input = input + 7;
               			showString = showString + 7;
               			inputTextView.setText("7");
               			flag = 0;
               		}else{
               			if(input.equals("0")){
               				input = "";
               			}
                        input = input + 7;
                        showString = showString + "7";
               			inputTextView.setText(input); 
               		}
                        lastView = v;
                        playVoice("7");
                    }
      });
       number[8].setOnClickListener(new OnClickListener()
       { 
                @Override
                 public void onClick(View v) 
                  {  
        		  if(flag == 1){
             			input = "";
             			input = input + 8;
             			showString = showString + 8;
             			inputTextView.setText("8");
             			flag = 0;
             		}else{
             			if(input.equals("0")){
             				input = "";
             			}
            			 input = input + 8;
            			 showString = showString + "8";
            			 inputTextView.setText(input);   
             		}
                       lastView = v;
                       playVoice("8");
                   }
    });
      number[9].setOnClickListener(new OnClickListener()
      { 
                @Override
                  public void onClick(View v) 
                     {
        		 if(flag == 1){
            			input = "";
            			input = input + 9;
            			showString = showString + 9;
            			inputTextView.setText("9");
            			flag = 0;
            		}else{
            			if(input.equals("0")){
            				input = "";
            			}
            			input = input + 9;
            			showString = showString + "9";
            			inputTextView.setText(input);
            		}
                        lastView = v;   
                        playVoice("9");
                      }
         });
      fuhao[0].setOnClickListener(new OnClickListener()                      //加号控件
      { 
               @Override
               public void onClick(View v) 
                {
                	// With no entry the key does nothing: it neither stores the operation nor
                	// plays a sound.
                	if(input != ""){
                	// If the previous key was one of the four operators, only the pending
                	// operation is swapped, so 5 + then - means 5 minus the next number. Nothing
                	// is parsed or recorded again.
                	if(!(lastView == fuhao[0] || lastView == fuhao[1] || lastView == fuhao[2] || lastView == fuhao[3])){
                	   // The entry is either typed text or a result turned back into text such as
                	   // 8.0, 1.0E10 or Infinity, and parseDouble accepts all of these forms.
                	   operand = Double.parseDouble(input); 
                	   boolean isSecond = false;
                   // With nothing pending this is the first operand: it becomes the left value of
                   // the next record, and nothing is recorded yet. Otherwise beopString takes the
                   // symbol of the operation about to be applied, which the record needs.
                   if(pendingOperation == 0){
                	   temp = operand;
                	   beopString = "+";
                   }else if(pendingOperation == 1){
                       beopString = "+";
                       isSecond = true;
                   }else if(pendingOperation == 2){
                       beopString = "-";
                       isSecond = true;
                   }else if(pendingOperation == 3){
                       beopString = "x";
                       isSecond = true;
                   }else if(pendingOperation == 4){
                       beopString = "÷";
                   	   isSecond = true;
                   }
                   
                  calculate();
                  // The entry now holds the total as text, e.g. 8.0; flag makes the next digit or
                  // point replace it.
                  input = "" + result;
                 if(isSecond){
            	// With temp 5.0, pending + and operand 3.0 the record reads 5.0+3.0=8.0. temp
            	// becomes 8.0, so a chained step next records 8.0-2.0=6.0.
            	String s = "" + temp + beopString + operand + "=" + result;
            	temp = result;
            	beopString = afopString;
            	calculatorRecord.setRecord(s);
            	mDBManager.updateCalculatorRecord(calculatorRecord);	
            }
                  // The lower line shows 0 as a placeholder while the total moves to the upper
                  // line, e.g. as 8.0+.
                  inputTextView.setText("0");
                  showString = input + "+";
                  showTextView.setText(showString);
                  // This must be set after calculate, because calculate clears pendingOperation
                  // to 0 on every call.
                  pendingOperation = 1;
                  flag = 1;
                  lastView = v;
                	}else{
                		// Repeat operator press: only the operation changes, and flag, lastView
                		// and the upper line stay as they were, so further operator presses also
                		// count as repeats.
                		pendingOperation = 1;
                	}
                	playVoice("+");
                	}
                } 
     });
     fuhao[1].setOnClickListener(new OnClickListener()                    //减号控件
     { 
               @Override
               public void onClick(View v) 
                {  
            	// Same flow as the + key, with code 2 left pending and - shown after the total.
            	if(input != ""){
            	if(!(lastView == fuhao[0] || lastView == fuhao[1] || lastView == fuhao[2] || lastView == fuhao[3])){
            	operand = Double.parseDouble(input);
            	boolean isSecond = false;
                   if(pendingOperation == 0){
                	   temp = operand;
                	   beopString = "-";
                   }else if(pendingOperation == 1){
                       beopString = "+";
                       isSecond = true;
                   }else if(pendingOperation == 2){
                       beopString = "-";
                       isSecond = true;
                   }else if(pendingOperation == 3){
                       beopString = "x";
                       isSecond = true;
                   }else if(pendingOperation == 4){
                       beopString = "÷";
                   	   isSecond = true;
                   }
            	calculate();
            	input = "" + result;
                 if(isSecond){
                	String s = "" + temp + beopString + operand + "=" + result;
                	temp = result;
                	calculatorRecord.setRecord(s);
                	mDBManager.updateCalculatorRecord(calculatorRecord);	
            }
                 inputTextView.setText("0");
                 showString = input + "-";
                 showTextView.setText(showString);
                 // Set after calculate for the same reason as in the + handler.
                 pendingOperation = 2;
                 flag = 1;
                 lastView = v;
                }else{
                	pendingOperation = 2;
                }
            	playVoice("-");
            }
                }
      });
      fuhao[2].setOnClickListener(new OnClickListener()                   //乘号控件
      { 
               @Override
               public void onClick(View v) 
                { 
            	// Same flow as the + key, with code 3 left pending and x shown after the total.
            	if(input != ""){
            	if(!( lastView == fuhao[0] || lastView == fuhao[1] || lastView == fuhao[2] || lastView == fuhao[3])){
            	operand = Double.parseDouble(input);
            	boolean isSecond = false;
                if(pendingOperation == 0){
                	temp = operand;
                	beopString = "x";
                }else if(pendingOperation == 1){
                    beopString = "+";
                    isSecond = true;
                }else if(pendingOperation == 2){
                    beopString = "-";
                    isSecond = true;
                }else if(pendingOperation == 3){
                    beopString = "x";
                    isSecond = true;
                }else if(pendingOperation == 4){
                    beopString = "÷";
                	isSecond = true;
                }
            	calculate();
            	input = "" + result;
            	if(isSecond){
            		String s = "" + temp + beopString + operand + "=" + result;
            		temp = result;
            		calculatorRecord.setRecord(s);
            		mDBManager.updateCalculatorRecord(calculatorRecord);	
            	}
            	inputTextView.setText("0");
            	showString = input + "x";
            	showTextView.setText(showString);
                pendingOperation = 3;
                flag = 1;
                lastView = v;
            	}else{
            		pendingOperation = 3;
            	}
            	playVoice("x");
            }
               }	
      });
      fuhao[3].setOnClickListener(new OnClickListener()                       //除号控件
      { 
               @Override
               public void onClick(View v) 
                { 
            	// Same flow as the + key, with code 4 left pending. If the step applied here
            	// divides by 0, the total shown and recorded is Infinity or NaN, and that text
            	// still parses for the next step.
            	if(input != ""){
            	if(!(lastView == fuhao[0] || lastView == fuhao[1] || lastView == fuhao[2] || lastView == fuhao[3])){
            	operand = Double.parseDouble(input);
            	boolean isSecond = false;
                if(pendingOperation == 0){
                	temp = operand;
                	beopString = "÷";
                }else if(pendingOperation == 1){
                    beopString = "+";
                	isSecond = true;
                }else if(pendingOperation == 2){
                    beopString = "-";
                	isSecond = true;
                }else if(pendingOperation == 3){
                    beopString = "x";
                	isSecond = true;
                }else if(pendingOperation == 4){
                    beopString = "÷";
                	isSecond = true;
                }
            	calculate();
            	input = "" + result;
            	if(isSecond){
            		String s = "" + temp + beopString + operand + "=" + result;
            		temp = result;
            		calculatorRecord.setRecord(s);
            		mDBManager.updateCalculatorRecord(calculatorRecord);	
            	}
            	inputTextView.setText("0");
            	showString = input + "÷";
            	showTextView.setText(showString);
                pendingOperation = 4; 
                flag = 1;
                lastView = v;
            	}else{
            		pendingOperation = 4; 
            	}
            	playVoice("÷");
            }
               }
      });
      fuhao[4].setOnClickListener(new OnClickListener()                      //等号控件
      { 
               @Override
               public void onClick(View v) 
                {  
            	  // Like the operators, = needs an entry and is ignored right after an operator
            	  // key.
            	  if(input != ""){
            	  if(!(lastView == fuhao[0] || lastView == fuhao[1] || lastView == fuhao[2] || lastView == fuhao[3])){
            		// If no operation is pending, calculate makes the entry itself the answer, and
            		// no record follows.
            		operand = Double.parseDouble(input);
            		 calculate();
            		 beopString = afopString;
            		 // Rounds the answer to the chosen number of decimal places. DecimalFormat
            		 // rounds half-even, so with #.00 the result of 2÷3 prints as .67.
            		 DecimalFormat df = new DecimalFormat(formatString(selectedPointIndex));
            		 df.setGroupingUsed(false); // "1,000,000" could not be parsed by the next operator
            		 input = df.format(result);
            		 // These patterns have no required digit before the point, so .67 becomes 0.67
            		 // here.
            		 if(input.startsWith(".")){
            			 input = "0" + input;
            		 }
            		 // The minus sign is kept and a 0 is inserted after it: -.5 becomes -0.5.
            		 if(input.startsWith("-.")){
            			 input = input.substring(0, 1) + "0" + input.substring(1);
            		 }
                     // The record takes the lower line's text, i.e. the right operand as typed (2
                     // rather than 2.0), followed by the rounded answer; with the 0-decimals
                     // option a chained 8.0 minus 2 records 8.0-2=6.
                     String s = "" + temp + beopString + inputTextView.getText().toString() + "=" + input;
                     // flag is 0 only when a digit was typed since the last operator or equals, so
                     // pressing = again straight after = stores no second record; with no operation
                     // applied (beopString empty) there is no step to store.
                     if(flag == 0 && !beopString.equals("")){
                    	 calculatorRecord.setRecord(s);
                    	 mDBManager.updateCalculatorRecord(calculatorRecord);                 //存入数据库中
                     }
                     // The expression line is cleared and the answer becomes the entry, so an
                     // operator pressed next uses it as its first operand.
                     beopString = "";
                     afopString = "";
                     showTextView.setText("");
                     showString = input;
                     inputTextView.setText(input);
                     // ∞ or NaN (after ÷0) cannot be carried on: the shown answer stays, and the
                     // next operator or = finds no number and does nothing, as after C.
                     if(Double.isInfinite(result) || Double.isNaN(result)){
                    	 input = "";
                     }
                     // flag 1 makes a following digit start a new number; pendingOperation is
                     // already 0 after calculate.
                     flag = 1;
                     pendingOperation = 0;
                     lastView = v;
                     playVoice("=");
            	  }
                  }
               }
      });
      fuhao[5].setOnClickListener(new OnClickListener()                             //小数点控件
      { 
               @Override
               public void onClick(View v) 
                {
            	if(flag == 1){ // after an operator or =, the point starts a new number
            		input = "0";
            		flag = 0;
            	}
            	// An entry that already has a point is left unchanged, so 3.5 stays 3.5; an empty
            	// entry becomes 0.
            	if(input != ""){
                char[] ch1 = input.toCharArray();
                int x = 0;
                for(int i = 0;i < ch1.length;i++){
                	if(ch1[i] =='.'){
                		x++;
                	}
                }
                if(x == 0){
                	input = input + '.';
                }
            	}else{
            		input = "0.";
            	}
            	// The point key plays no sound, leaves showString alone and does not set lastView,
            	// so an operator pressed right after + and . still counts as a repeat of +.
            	inputTextView.setText(input);
                } 
      });
      return v;
	}
	
	/**
	 * 根据选择的小数位选项返回格式化字符串：
	 * 0为不限制小数位，1到7分别保留0到6位小数。
	 * @param which 小数位选项
	 * @return formatstring 
	 */
	private String formatString(int which){
		String formatString = "";
		switch(which){
		case 0:
			formatString = "";
			break;
		case 1:
			// # rounds to a whole number and prints no point, e.g. 2.7 gives 3.
			formatString = "#";
			break;
		case 2:
			// Each 0 after the point forces that digit, so #.00 prints 2 as 2.00 and 0.5 as .50;
			// the equals handler then adds the missing leading 0.
			formatString = "#.0";
			break;
		case 3:
			formatString = "#.00";
			break;
		case 4:
			formatString = "#.000";
			break;
		case 5:
			formatString = "#.0000";
			break;
		case 6:
			formatString = "#.00000";
			break;
		case 7:
			formatString = "#.000000";
			break;
		}
		// An index outside 0 to 7 leaves the same pattern as option 0.
		return formatString;
	}
	
	/**
	 * 选择真人发音时播放按键对应的声音
	 * @param id 按键对应的音效键
	 */	
	private void playVoice(String id){
		   // Only the third sound option plays anything; the other two options make this method do
		   // nothing.
		   if(selectedVoiceIndex == 2){
			   AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			   float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			   float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			   //音量比值
			   float volumeRatio = audioCurrentVolume/audioMaxVolume;
			   // The arguments after the two volumes mean priority 1, no loop and normal rate. id
			   // must be one of the keys put into spMap on the loader thread.
			   soundPool.play(spMap.get(id),volumeRatio,volumeRatio,1,0,1);
		   }
	}
	/**
	 * 根据不同的id弹出不同的设置对话框
	 * 
	 * @param id 1:小数位设置  2:语音设置
	 */
	protected void showAlertDialog(int id){
		switch (id) {
		case 1:
			final String[] items = new String[]{"小数位无限制","保留小数位0",
					"保留小数位1","保留小数位2","保留小数位3","保留小数位4","保留小数位5","保留小数位6"};
			AlertDialog.Builder keepDialog = new AlertDialog.Builder(ctx);
			// The current choice is pre-checked and the clicked index is stored as is, so the item
			// order must match formatString's cases and the index tested in playVoice.
			keepDialog.setSingleChoiceItems(items, selectedPointIndex, 
					new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedPointIndex = which;
						// Picking an item saves it and closes the dialog at once, with no confirm
						// button; the new setting applies from the next key press.
						dialog.dismiss();
					}
				});
			keepDialog.create().show();
		break;
		case 2:
			final String[] voiceItems = new String[]{"静音","声音","真人发音"};
			AlertDialog.Builder voiceDialog = new AlertDialog.Builder(ctx);
			voiceDialog.setSingleChoiceItems(voiceItems, selectedVoiceIndex, 
					new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedVoiceIndex = which;
						dialog.dismiss();
					}
				});
			// Any id other than 1 or 2 shows no dialog.
			voiceDialog.create().show();
		break;
		}
	}

	/**
	 * Left empty; this fragment does all its setup in onCreateView.
	 */
	@Override
	public void init() {
	}	
}
