package internalapp.cmuh.org.tw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import internalapp.cmuh.org.tw.AlertDialog.CalltelephoneDialog;
import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.QRCode.QRCodeActivity;
import internalapp.cmuh.org.tw.SingletonInfo.HospitalType;
import internalapp.cmuh.org.tw.adapter.GenXMLView;
import internalapp.cmuh.org.tw.adapter.ViewPagerAdapter;
import internalapp.cmuh.org.tw.animation.DisplayNextView;
import internalapp.cmuh.org.tw.animation.Rotate3DAnimation;
import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.cert.activity.SignatureActivity;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.slideExpandableListView.ActionSlideExpandableListView;
import internalapp.cmuh.org.tw.slideExpandableListView.ClickIndicater;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/********************************************************************
 * NewMultiOptionActivity(決定頁)
 * 上方為跑馬燈WebView，中間為ViewPager內之選項ListView，
 * 另有緊急應變、企業志工、行事曆、電子教學、簽核、掃描、設定及我的訊息等功能按鈕
 */
public class NewMultiOptionActivity extends GlobaleActivity  implements OnServiceAgentCompleted {
    private WebView marqueeWebView;
	private final String marqueeUrlink="http://203.0.113.10/WebInternalAppQry/WFMainMarquee.aspx?";
	//實際在View的介面橫向(holistic interface )取決於系統密集度 所以定義view時要將之乘上觀測出來的像素密度(particle density)
	//一併含有webview與listview均以此為基準進行比例換算
	private int density = Math.max(1, SystemInfo.densityValue);
	private Handler handler;
	private TextView  timeDisplay,dateDisplay;
	
	private ImageView LeftIcon;
	private ImageView RightIcon;
    /**
     * 該頁面權杖
     */    
	private Context ctx;
	private Context mContext;
	/**
     * 該頁面Start to Detial之Template
     */    
	private FrameLayout mContainer;
    /**
     * 該頁面掃描Activity
     */    
	private final int REQUEST_QRCODEACTIVITY_CODE = 10002;
	private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_option_layout);
		ctx = this;  //權杖指向本頁面
		mContext=this;
        initializationView();
        if(!SystemInfo.checkInterent(this)){
        	ServiceAgent checkmymessage = new ServiceAgent(this);
        	checkmymessage.SetOnServiceAgentCompleted(this);
            if(UserType.UserCategory==define.MEMBER){
            	checkmymessage.setServiceParam(
            			addServiceCheckMessageParam(SystemInfo.setShared.getString("AccoutMemberNo",""),"01",SystemInfo.TOKEN_ID,
            					"D8","YOUR_WS_USERID","YOUR_WS_PASSWORD"));
            }else{
            	checkmymessage.setServiceParam(
            			addServiceCheckMessageParam("","01",SystemInfo.TOKEN_ID,
            					"D8","YOUR_WS_USERID","YOUR_WS_PASSWORD"));
            }
            checkmymessage.ServiceUrl(ServiceAgent.Type.checkmymessagelog);
            checkmymessage.execute();
    	}
		handler = new Handler();
		handler.postDelayed(updateTimer, 500);
    }
	private void initializationView(){
		marqueeWebView=(WebView)findViewById(R.id.marqueeWebView);
		LinearLayout.LayoutParams MarqueeWVlp=(LinearLayout.LayoutParams)marqueeWebView.getLayoutParams();
		if(SystemInfo.isTablet){
			MarqueeWVlp.height=60*density;
		}else{
			MarqueeWVlp.height=45*density;		
		}
		marqueeWebView.setLayoutParams(MarqueeWVlp);		
		                       
		                          
		marqueeWebView=(WebView)findViewById(R.id.marqueeWebView);                           

		myWebViewClient mwvClient=new myWebViewClient(mContext,marqueeWebView);
		marqueeWebView.setWebViewClient(mwvClient);	
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
        	marqueeWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }            		
        
		marqueeWebView.getSettings().setJavaScriptEnabled(true);
		marqueeWebView.getSettings().setLoadWithOverviewMode(true);
	    marqueeWebView.getSettings().setUseWideViewPort(true);
	    marqueeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	    marqueeWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
	    marqueeWebView.getSettings().setBlockNetworkImage(true);
	    marqueeWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    marqueeWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    marqueeWebView.setScrollbarFadingEnabled(false);
		marqueeWebView.setInitialScale(1);
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
			marqueeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
	        marqueeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    }   
  
		
		Log.d("MarqueeLog", "marqueeWebView:" + marqueeUrlink);
		marqueeWebView.loadUrl(marqueeUrlink);        
   
          
 
	    
		mContainer = (FrameLayout)findViewById(R.id.secondFrameLayout);	   
		
		Button backDetailBtn=(Button)findViewById(R.id.backDetialBtn);
		Button backHomeBtn=(Button)findViewById(R.id.backHomeBtn);
		Button phoneCallBtn=(Button)findViewById(R.id.DetialphoneCallBtn);
		
		backDetailBtn.setOnClickListener(backBtnClickEvent);
        backHomeBtn.setOnClickListener(backhomeBtnClickEvent);
        phoneCallBtn.setOnClickListener(phoneCallBtnClickEvent);
		
        ImageView imgApproval=(ImageView)findViewById(R.id.imgApproval);
        imgApproval.setOnClickListener(approvalImgClickEvent);
        imgApproval.setVisibility(View.VISIBLE);
        
        ImageView imgQRCodeCheck=(ImageView)findViewById(R.id.imgqrcode);
        imgQRCodeCheck.setOnClickListener(qrcodeImgClickEvent);
        
        ImageView imgEmergency=(ImageView)findViewById(R.id.imgemergency);
        imgEmergency.setOnClickListener(emergencyImgClickEvent);
		
        ImageView imgVolunteer=(ImageView)findViewById(R.id.imgvolunteer);
		imgVolunteer.setOnClickListener(volunteerImgClickEvent);
		ImageView imgSchedule=(ImageView)findViewById(R.id.imgSchedule);
		imgSchedule.setOnClickListener(scheduleImgClickEvent);
		
		ImageView imgctms=(ImageView)findViewById(R.id.imgctms);
		imgctms.setOnClickListener(ctmsImgClickEvent);
		
		Button SettingButton=(Button)findViewById(R.id.SettingButton);
        SettingButton.setOnClickListener(settingDetialBtnClickEvent);
        
        TextView SaytoUser=(TextView)findViewById(R.id.SaytoUsertitle);    
        
        
        LeftIcon=(ImageView)findViewById(R.id.leftIconImageView); 
        RightIcon=(ImageView)findViewById(R.id.rightIconImageView); 
        LeftIcon.setVisibility(View.GONE);
        RightIcon.setVisibility(View.GONE);
        if(SystemInfo.setShared!=null){
        	if(SystemInfo.setShared.getBoolean("LoginSuccess", false)){
                   	SaytoUser.setText(SystemInfo.setShared.getString("AccountName", "")+" 您好");
           	}else{
                   	SaytoUser.setText("您好");
        	}
            SaytoUser.setTextColor(Color.WHITE);
            SaytoUser.setTypeface(SystemChoiceActivity.menuFont); 

        }
        TextView toolbar_title = (TextView)findViewById(R.id.DetialToolbarTitle);
        LayoutInflater inflater = LayoutInflater.from(this);
        //ViewPager(可傳遞頁面物件的容器)
        viewPager = (ViewPager)findViewById(R.id.RootViewPager);
        //在建構ViewPagerAdapter時必須傳遞一個ArrayList<View>的物件 因此在這裡宣告一個tab_view並且指定inflater其為傳至ViewPager裡的布局引資訊取得物件
        
        ArrayList<View> tab_view = new ArrayList<View>();
        //利用inflater讀取viewpager_item_layout布局檔，接此將read file的XML裝進tab_view容器中
        for(int i=0;i<1;i++){         
              tab_view.add(inflater.inflate(R.layout.new_viewpager_item_layout, null));
        }          
        ActionSlideExpandableListView list = (ActionSlideExpandableListView) tab_view.get(0).findViewById(R.id.actionSlideExpandableListView1);
        list.setAdapter(buildDummyData());
		 list.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
	            @Override
	            public void onClick(View listView, View buttonview, int position) {
	            	if(position ==0){
	            	  if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.center){	            	    
		            	  if(buttonview.getId()==R.id.buttonA) {
		                		if(SystemInfo.NowHospitalType == HospitalType.China_generalHospital||SystemInfo.NowHospitalType == HospitalType.Children_generalHospital){
		                			Toast.makeText(App.getContext(), "預約掛號查詢", Toast.LENGTH_SHORT).show();
		                			UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonA,1);
		                		}
		                	} else if(buttonview.getId()==R.id.buttonB) {
		                		if(SystemInfo.NowHospitalType==HospitalType.China_generalHospital||SystemInfo.NowHospitalType == HospitalType.Children_generalHospital){
		                			Toast.makeText(App.getContext(), "院內分機查詢", Toast.LENGTH_SHORT).show();
		                			Intent intent = new Intent(ctx,SearchServicePhoneActivity.class);	                				
		                			ctx.startActivity(intent);
		                		}else if(SystemInfo.NowHospitalType!=HospitalType.China_generalHospital&&SystemInfo.NowHospitalType != HospitalType.Children_generalHospital){
		                			Toast.makeText(App.getContext(), "預約掛號查詢", Toast.LENGTH_SHORT).show();
		                			UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
		                		}
		                	} else if(buttonview.getId()==R.id.buttonC) {
		                		if(SystemInfo.NowHospitalType==HospitalType.China_generalHospital||SystemInfo.NowHospitalType == HospitalType.Children_generalHospital){
		                			CalltelephoneDialog ctd = new CalltelephoneDialog(ctx);
			            			ctd.setTitle(R.string.telephoneCallTitle);
			            			ctd.show();
		                		}

		                	}	            		            		            		            		
	            	  }else if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.right){
	            		  Log.v("TAG", "右邊第一層");
	            		  if(buttonview.getId()==R.id.buttonA) {
	            			Toast.makeText(App.getContext(), "其他進度查詢", Toast.LENGTH_SHORT).show();
	            			UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonA,1);
	            		  }else if(buttonview.getId()==R.id.buttonB) {
	            			Toast.makeText(App.getContext(), "依診間查看診進度", Toast.LENGTH_SHORT).show();
	                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
	            		  }else if(buttonview.getId()==R.id.buttonC) {
	            			Toast.makeText(App.getContext(), "依病人查看診進度", Toast.LENGTH_SHORT).show();
	            			
	            			UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonC,1);
	            		  }	            		  
	            	  }else if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.left){
	                	  if(buttonview.getId()==R.id.buttonA) {
	                		Toast.makeText(App.getContext(), "依科別掛號", Toast.LENGTH_SHORT).show();
	                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonA,1);
	                		  
	                	  }else if(buttonview.getId()==R.id.buttonB) {
	                		Toast.makeText(App.getContext(), "依醫師掛號", Toast.LENGTH_SHORT).show();
	                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
	                		  
	                	  }else if(buttonview.getId()==R.id.buttonC) {
	                		Toast.makeText(App.getContext(), "依歷史記錄掛號", Toast.LENGTH_SHORT).show();
	                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonC,1);
	                	  }	            		  
	            	  }
	              }else if(position==1){
	            	  if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.center){
	                	  if(buttonview.getId()==R.id.buttonA) {
	                		Toast.makeText(App.getContext(), "西藥服務", Toast.LENGTH_SHORT).show();
	                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonA,1);
	                	  }else if(buttonview.getId()==R.id.buttonB) {
	                		Toast.makeText(App.getContext(), "中藥服務", Toast.LENGTH_SHORT).show();
	                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
	                	  }	            		  
	            	  }else if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.left){
		            	   if(buttonview.getId()==R.id.buttonA) {
		                		Toast.makeText(App.getContext(), "健康新知", Toast.LENGTH_SHORT).show();
		                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonA,1);
		                	} else if(buttonview.getId()==R.id.buttonB) {
		                		Toast.makeText(App.getContext(), "醫院新訊", Toast.LENGTH_SHORT).show();
		                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
		                	} else if(buttonview.getId()==R.id.buttonC) {
		                		Toast.makeText(App.getContext(), "醫師介紹", Toast.LENGTH_SHORT).show();
		                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonC,1);
		                	}
	            	  }else if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.right){
	            		  Log.v("TAG", "右邊第二層");
	            		  if(buttonview.getId()==R.id.buttonA){
	                			Toast.makeText(App.getContext(), "中亞健康網", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonA,1);
	            		  }else if(buttonview.getId()==R.id.buttonB){
  		                		Toast.makeText(App.getContext(), "衛教單張", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
	            		  }else if(buttonview.getId()==R.id.buttonC){
  		                		Toast.makeText(App.getContext(), "影音衛教搜尋", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonC,1);
	            		  }
	            	  }
	            	}else if(position==2){
	            		if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.center){
	            			if(buttonview.getId()==R.id.buttonA){
	                			Toast.makeText(App.getContext(), "服務理念", Toast.LENGTH_SHORT).show();
	                			Intent intent = new Intent(ctx,HospitalIntroductionActivity.class);	                				
	                			ctx.startActivity(intent);
	            			}else if(buttonview.getId()==R.id.buttonB){
  		                		Toast.makeText(App.getContext(), "各科介紹", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
	            			}else if(buttonview.getId()==R.id.buttonC){
  		                		Toast.makeText(App.getContext(), "就醫須知", Toast.LENGTH_SHORT).show();
  		                		Intent intent = new Intent(ctx,NoticeVisitRegSystemActivity.class);	                				
  		                		ctx.startActivity(intent);
	            			}
	            		}else if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.right){
	            			if(buttonview.getId()==R.id.buttonB){
  		                		Toast.makeText(App.getContext(), "免費保健", Toast.LENGTH_SHORT).show();
  		                		UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
	            			}else if(buttonview.getId()==R.id.buttonC){
  		                		Toast.makeText(App.getContext(), "保健講座", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonC,1);
	            			}
	            		}else if(ClickIndicater.clickPosition==ClickIndicater.ClickPosition.left){
	            			if(buttonview.getId()==R.id.buttonA){
  		                		Toast.makeText(App.getContext(), "院內交通", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonA,1);
	            			}else if(buttonview.getId()==R.id.buttonB){
  		                		Toast.makeText(App.getContext(), "院外交通", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonB,1);
	            			}else if(buttonview.getId()==R.id.buttonC){
  		                		Toast.makeText(App.getContext(), "路徑規劃", Toast.LENGTH_SHORT).show();
	            				UrlFactory.setNewWebLink(ctx,ClickIndicater.clickPosition,position,R.id.buttonC,1);
	            			}
	            		}
	            	}
               } 
	        }, R.id.buttonA, R.id.buttonB, R.id.buttonC);    
		ImageView topImageView = (ImageView)findViewById(R.id.topImageView);        
		LinearLayout emptyLayout = (LinearLayout)findViewById(R.id.emptyLinearLayout);
		LinearLayout infoLayout = (LinearLayout)findViewById(R.id.InfoLinearLayout);
		
        ViewPagerAdapter tabPagerAdapter = new ViewPagerAdapter(tab_view,new GenXMLView());   
        viewPager.setBackgroundColor(Color.TRANSPARENT);       
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
		        switch (position) {
		        			        	
				case 0:				
					LeftIcon.setVisibility(View.GONE);
					RightIcon.setVisibility(View.VISIBLE);
					break;
				case 1://點中第二頁
					if(SingletonInfo.hospitalType == HospitalType.China_generalHospital||SingletonInfo.hospitalType == HospitalType.Children_generalHospital){
						LeftIcon.setVisibility(View.VISIBLE);
						RightIcon.setVisibility(View.VISIBLE);
					}else{						
						LeftIcon.setVisibility(View.VISIBLE);
						RightIcon.setVisibility(View.GONE);
						
					}
					break;
				case 2:
					LeftIcon.setVisibility(View.VISIBLE);
					RightIcon.setVisibility(View.GONE);
					
			        break;		
				}
        	}
		});
		LinearLayout innerToplayout = (LinearLayout)findViewById(R.id.innerToplinearlayout);
		LinearLayout UserNameTimeDatelayout = (LinearLayout)findViewById(R.id.UserNameTimeDatelinearlayout);
		
		LinearLayout.LayoutParams Toplayoutlp = (LinearLayout.LayoutParams)innerToplayout.getLayoutParams();		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)UserNameTimeDatelayout.getLayoutParams();
		LinearLayout.LayoutParams emptylp = (LinearLayout.LayoutParams)emptyLayout.getLayoutParams();
   
        if ((SystemInfo.deviceWidth/Math.max(1, SystemInfo.densityValue)>=600)&&(SystemInfo.deviceHeight/Math.max(1, SystemInfo.densityValue)>=600)) {
 		   mContainer.setBackgroundResource(R.drawable.bluebg);
 		   SaytoUser.setTextSize(40);
 		   toolbar_title.setTextSize(26);
		   if(SingletonInfo.hospitalType == HospitalType.Children_generalHospital){
				topImageView.setBackgroundResource(R.drawable.topbg_child); 
			}else{
				topImageView.setBackgroundResource(R.drawable.topbg);
			}		
		   emptyLayout.setVisibility(View.VISIBLE);
		   emptylp.width = LinearLayout.LayoutParams.FILL_PARENT;
		   emptylp.height = 5 ;
		   infoLayout.setGravity(Gravity.CENTER);
		   Toplayoutlp.width = LinearLayout.LayoutParams.FILL_PARENT;
		   Toplayoutlp.height = 160*density;
		   lp.width = LinearLayout.LayoutParams.FILL_PARENT;
		   lp.height = 110*density;
		   LeftIcon.setBackgroundResource(R.drawable.web_back);
		   RightIcon.setBackgroundResource(R.drawable.web_forward);		
 	   }else{
 		   mContainer.setBackgroundResource(R.drawable.bluebg_ldpi);
 		   SaytoUser.setTextSize(20);
 		   toolbar_title.setTextSize(20);
   		   if(SingletonInfo.hospitalType == HospitalType.Children_generalHospital){
 			  topImageView.setBackgroundResource(R.drawable.topbg_ldpi_child); 
 		    }else{
 		      topImageView.setBackgroundResource(R.drawable.topbg_ldpi);
 		    }	
 		   emptyLayout.setVisibility(View.VISIBLE);
 		   emptylp.width = LinearLayout.LayoutParams.FILL_PARENT;
 		   emptylp.height = 4;
		   infoLayout.setGravity(Gravity.TOP);
		   Toplayoutlp.width = LinearLayout.LayoutParams.FILL_PARENT;
		   Toplayoutlp.height = 80*density;
		   lp.width = LinearLayout.LayoutParams.FILL_PARENT;
		   lp.height = 65*density;
		   LeftIcon.setBackgroundResource(R.drawable.web_back_ldpi);
		   RightIcon.setBackgroundResource(R.drawable.web_forward_ldpi);	
 	   }
        innerToplayout.setLayoutParams(Toplayoutlp);
        UserNameTimeDatelayout.setLayoutParams(lp);
        emptyLayout.setLayoutParams(emptylp);
		if(SystemInfo.NowHospitalType == HospitalType.China_generalHospital){
			toolbar_title.setText("中國附醫");
		}else if(SystemInfo.NowHospitalType == HospitalType.Taipei_branchHospital){
			toolbar_title.setText("臺北分院");
		}else if(SystemInfo.NowHospitalType == HospitalType.Annan_branchHospital){
			toolbar_title.setText("安南醫院");
		}else if(SystemInfo.NowHospitalType == HospitalType.Hsinchu_branchHospital){
			toolbar_title.setText("新竹附醫");
		}else if(SystemInfo.NowHospitalType == HospitalType.Beigang_branchHospital){
			toolbar_title.setText("北港附醫");
		}else if(SystemInfo.NowHospitalType == HospitalType.Eastern_branchHospital){
			toolbar_title.setText("東區分院");
		}else if(SystemInfo.NowHospitalType == HospitalType.Fengyuan_branceHospital){
			toolbar_title.setText("豐原分院");
		}else if(SystemInfo.NowHospitalType == HospitalType.Caotun_branchHospital){
			toolbar_title.setText("草屯分院");
		}else if(SystemInfo.NowHospitalType == HospitalType.Fengyuan_clinicHospital){
			toolbar_title.setText("豐原醫務");
		}else if(SystemInfo.NowHospitalType == HospitalType.Huicheng_branchHospital){
			toolbar_title.setText("惠盛醫院");
		}else if(SystemInfo.NowHospitalType == HospitalType.Dili_clinicHospital){
			toolbar_title.setText("地利診所");
		}else if(SystemInfo.NowHospitalType == HospitalType.Children_generalHospital){
			toolbar_title.setText("兒童醫院");
		}else if(SystemInfo.NowHospitalType == HospitalType.AsiaUniversity_Hospital){
			toolbar_title.setText("亞大醫院");
		}else if(SystemInfo.NowHospitalType == HospitalType.Weigong_Hospital){
			toolbar_title.setText("為恭醫院");
		}
    }
 
 

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	backToLoginActivity();
        	return true;
        }
        return false;
    }

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(updateTimer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Button phoneCallBtn=(Button)findViewById(R.id.DetialphoneCallBtn);
		if(SystemInfo.isNewMessage){
			phoneCallBtn.setBackgroundResource(R.drawable.mynewmessage_btn_clickevent);
		}else{
			phoneCallBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
		}
		handler.removeCallbacks(updateTimer);
		handler.postDelayed(updateTimer, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(updateTimer);
		updateTimer = null;
	}

	public void finish() {
		super.finish();
		handler.removeCallbacks(updateTimer);
	}

	protected boolean backPress() {
		return super.backPress();
	}
    /**
     * 每500毫秒重新排程並計算目前時間、星期與日期
     */
    private Runnable updateTimer = new Runnable() {
		public void run() {
			try {
				handler.removeCallbacks(updateTimer);
				handler.postDelayed(this, 500);
				final Calendar c = Calendar.getInstance();  
		        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				getTime(sdf,c);
				getWeek(c);
				getNowDate(c).substring(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private String getTime(SimpleDateFormat sdf, Calendar c){	
		return sdf.format(c.getTime());           		
	}
	private String getWeek(Calendar c){
        String wt;
        switch(c.get(Calendar.DAY_OF_WEEK)){
        	case Calendar.SUNDAY:
        		wt = "日";
        		break;
        	case Calendar.MONDAY:
        		wt = "一";
        		break;
        	case Calendar.TUESDAY:
        		wt = "二";
        		break;
        	case Calendar.WEDNESDAY:
        		wt = "三";
        		break;
        	case Calendar.THURSDAY:
        		wt = "四";
        		break;
        	case Calendar.FRIDAY:
        		wt = "五";
        		break;
        	case Calendar.SATURDAY:
        		wt = "六";
        		break;
        	default:
        		wt = "";
        		break;
        }
        return "星期"+wt;
	}
	private String getNowDate(Calendar c){
		return "民國"+ Integer.toString((c.get(Calendar.YEAR)-1911))+ "年"+
				Integer.toString((c.get(Calendar.MONTH)+1))+"月"+
				Integer.toString(c.get(Calendar.DATE))+"日";           		
	}
	private OnClickListener backhomeBtnClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) { 
        	backToLoginActivity();
        }
    };

    private OnClickListener backBtnClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) { 
        	backToLoginActivity();
        }
    };   

    private OnClickListener settingDetialBtnClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) { 
			Toast.makeText(v.getContext(),"設定", Toast.LENGTH_SHORT).show(); 
    		Intent intent = new Intent(ctx, WebSettingActivity.class);
    		ctx.startActivity(intent);
        }
    };        

    private OnClickListener phoneCallBtnClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) { 
        	Button phoneCallBtn=(Button)findViewById(R.id.DetialphoneCallBtn);
    		phoneCallBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
    		Toast.makeText(v.getContext(),"我的訊息", Toast.LENGTH_SHORT).show(); 
 			Intent intent = new Intent(ctx, WebMyMessageActivity.class);
        	ctx.startActivity(intent);						
        }
    };     

	private OnClickListener emergencyImgClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	Toast.makeText(App.getContext(), "緊急應變通報及密語", Toast.LENGTH_SHORT).show();
     	    UrlFactory.setWebLink(v, UrlFactory.URLTYPE.EmergencyUrl);
        }
	};
	
	private OnClickListener volunteerImgClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	Toast.makeText(App.getContext(), "企業志工", Toast.LENGTH_SHORT).show();
     	    UrlFactory.setWebLink(v, UrlFactory.URLTYPE.VolunteerUrl);
        }
	};
	
	private OnClickListener scheduleImgClickEvent = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	Toast.makeText(App.getContext(), "行事曆", Toast.LENGTH_SHORT).show();
     	    UrlFactory.setWebLink(v, UrlFactory.URLTYPE.ScheduleUrl);
        }
	};
	
	private View.OnClickListener ctmsImgClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(SystemInfo.NowHospitalType==HospitalType.AsiaUniversity_Hospital){
        		Toast.makeText(App.getContext(), "電子教學", Toast.LENGTH_SHORT).show();
         	    UrlFactory.setWebLink(v, UrlFactory.URLTYPE.AsiaCTMSUrl);
        	}else{
				try {
					if(appInstalledOrNot("tw.com.sun.ctms.general")){
				    	Intent newintent = NewMultiOptionActivity.this.getPackageManager().getLaunchIntentForPackage("tw.com.sun.ctms.general");
				    	newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	NewMultiOptionActivity.this.startActivity(newintent); 
					}else{					
						 AlertDialog.Builder alertadd = new AlertDialog.Builder(NewMultiOptionActivity.this);
				            alertadd.setTitle("電子教學APP安裝")
				            .setMessage("是否需進行安裝？")
				            .setPositiveButton("安裝",
				                new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {                			                		
				                		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"tw.com.sun.ctms.general"));
				                		startActivity(intent);
				                    }
				                })
				            .setNegativeButton("暫不安裝",
				                new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                        dialog.dismiss();
				                    }
				                }).create().show();
					}
					
				} catch (Exception e) {
					
				}
		     	 
        	}

        }
   };
    
   private View.OnClickListener approvalImgClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
     	    UserSingleton.getInstance().setStrUserId(SystemInfo.setShared.getString("AccoutMemberNo",""));     
     	    Intent intent = new Intent();
     	    intent.setClass(mContext, SignatureActivity.class);
     	    startActivity(intent);              	
        }
	};
	
	private View.OnClickListener qrcodeImgClickEvent = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
			Bundle bundleData = new Bundle();
        	Intent intent = new Intent(NewMultiOptionActivity.this, QRCodeActivity.class);
        	bundleData.putInt("ScanType", 0);
        	intent.putExtras(bundleData);
        	startActivityForResult(intent, REQUEST_QRCODEACTIVITY_CODE);
        }
	};
	
	private void backToLoginActivity(){
		if(UserType.UserCategory==define.MEMBER){
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(ctx);
			builder.setTitle(R.string.Message)
	        .setMessage(R.string.logoutMessage)
	        .setPositiveButton(R.string.ConfirmOK, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	
	            	backPress();
	            }
	        })
	        .setNegativeButton(R.string.ConfirmCancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                dialog.dismiss();
	            }
	        });
	    
	    builder.show();
		}else{
			applyRotation(-2,0,-90);
		}
	}
	 public void executeBtn(){
	        Intent intent = new Intent(ctx, WebSettingActivity.class);
	        ctx.startActivity(intent);
	    }
	private boolean appInstalledOrNot(String uri) {  
		   PackageManager pm = getPackageManager(); 
		   boolean app_installed = false;  
		   try {  
		      pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);  
		      app_installed = true;  
		   } catch (PackageManager.NameNotFoundException e) {  
		      app_installed = false;  
		   }  
		   return app_installed;
		} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		if(requestCode == 0){
		    if (resultCode == RESULT_OK) { 
		        String contents = intent.getStringExtra("SCAN_RESULT"); 
		        Log.v("TAG", "contents: "+contents);	
		        UrlFactory.setQRcodeScanLink(ctx,contents);
		    } else if (resultCode == RESULT_CANCELED) { 		
		        Log.v("TAG", "RESULT_CANCELED");
		    }
	    }else if(requestCode == REQUEST_QRCODEACTIVITY_CODE){
	    	if (resultCode == RESULT_OK) {
	    		String contents = intent.getStringExtra("ResultScanData"); 
		        Log.v("TAG", "contents: "+contents);	
		        UrlFactory.setQRcodeScanLink(ctx,contents);
	    	}
	    }
	}
	public void applyRotation(int position, float start, float end) {
		System.out.println("applyRotation start......");
		// 計算出控制元件的中心點
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		// 建立一個3D旋轉動畫物件，並傳入其實的角度和終止的角度
		Rotate3DAnimation rotation = new Rotate3DAnimation(start, end, centerX, centerY, 310.0f, false);
		// 設定動畫的持續時間
		rotation.setDuration(500);
		// 設定動畫結束後儲存狀態，不然會在開始處停止
		rotation.setFillAfter(true);
		// 設定插入器，此為加速器
		rotation.setInterpolator(new AccelerateInterpolator());
		// 設定動畫的監聽器
		rotation.setAnimationListener(new DisplayNextView(this,mContainer,position));

		mContainer.startAnimation(rotation);
		
		System.out.println("applyRotation end .....");
	}

    @Override
    public void OnModifyUserInfoFinish(String ReturnResult) throws UnsupportedEncodingException {

    }
	/***************************************************************************
	 * XML_ListView內容製作
	 */
    public ListAdapter buildDummyData() {
        final int SIZE = 3;
        String[] array = new String[SIZE];
        for(int i=0; i<SIZE; i++) {
            array[i] = "";
        }
        return new ArrayAdapter<String>(this, R.layout.expandable_list_item, R.id.text, array);
     }
    /***************************************************************************
	 * 取得訊息
	 */
    private Map<String,String> addServiceCheckMessageParam(String ID,String HospNo,String TokenID,String TokenType,String UserID,String UserPW){ 
		Map<String,String> ServiceParams = new HashMap<String,String>();	
		ServiceParams.put("tokentype", TokenType);
		ServiceParams.put("WSPassword",UserPW);
		ServiceParams.put("WSuserid", UserID);
		ServiceParams.put("hospno", HospNo);
		ServiceParams.put("member_id", ID);
		ServiceParams.put("tokenid", TokenID);
		return(ServiceParams);
	}   
	@Override
	public void OnServiceComplete(String ReturnResult) {
		if(ReturnResult!=null){
			if(ReturnResult.contentEquals("1")){
				SystemInfo.isNewMessage=true;
			}else{
				SystemInfo.isNewMessage=false;
			}	        			
		}
		Button phoneCallBtn=(Button)findViewById(R.id.DetialphoneCallBtn);
		if(SystemInfo.isNewMessage){
			phoneCallBtn.setBackgroundResource(R.drawable.mynewmessage_btn_clickevent);
		}else{
			phoneCallBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
			
		}
	}
}
