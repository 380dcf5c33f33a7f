/*
 * Builds a full-screen activity in code that shows a grid of entries from CellsManager under a
 * title bar with a back button, plus an optional tips box at the bottom and an optional flag label
 * at the lower left that slides open and shut. onCreate builds the screen only when CellsManager
 * reports a launch in progress. In that case it clears the launch flag and publishes the activity
 * through the static instance field; otherwise it finishes at once. buildLayout runs again on
 * every configuration change. The first build that has entries sends one "showgrid" report listing
 * their ids. refresh hands message 1 to the AppGridHandler bound to this activity.
 */
package com.Privera;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AppGridView extends Activity {

    /**
     * Points to the grid that is currently open: set in onCreate, and cleared in onDestroy only
     * while it still points to this object.
     */
    public static AppGridView instance = null;
    private GridView gridView = null;
    /**
     * Raw list as returned by CellsManager; the report loop casts each element to ListEntry.
     */
    List items = null;
    AppGridAdapter adapter = null;
    
    /**
     * Both animations are built only when flagText is non-empty, so they stay null otherwise.
     */
    Animation showAnimation = null;
    Animation hideAnimation = null;
    
    /**
     * An instance field that survives buildLayout calls, so a rotation does not send a second
     * report, while a new activity instance reports again.
     */
    private boolean reported = false;// 是否已上报过当前精品信息
	
	/**
	 * Bound to this activity; refresh is its only sender in this file.
	 */
	private Handler handler = new AppGridHandler(this);
	
	/**
	 * Makes every view, the adapter and the animations anew and replaces the content view. This
	 * makes it safe to call again on rotation, but any state held only in the old views is lost.
	 */
	private void buildLayout(){
		String title = AppUtils.defaultTitle;
		
		FrameLayout bg = new FrameLayout(this);
		
		LinearLayout inbox = new LinearLayout(this);
    	FrameLayout.LayoutParams inplp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);  
		inbox.setLayoutParams(inplp);
		inbox.setOrientation(LinearLayout.VERTICAL);
		// Images come from packaged assets loaded by file name through ResourceManager rather than
		// from R resources.
		inbox.setBackgroundDrawable(ResourceManager.loadDrawable(this, "mbappsl_dialog_bg.png"));
		//界面主背景设置
		
        FrameLayout bar = new FrameLayout(this);
        // The title bar is 50dp tall with a 5dp gap below it before the grid.
        LinearLayout.LayoutParams barlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppUtils.dpToPx(this, 50));
        barlp.bottomMargin = AppUtils.dpToPx(this, 5);
        bar.setLayoutParams(barlp);
        bar.setBackgroundDrawable(ResourceManager.loadDrawable(this, "mbappsl_bar_bg.png"));
        
        ImageView back = new ImageView(this);
        back.setImageDrawable(ResourceManager.loadDrawable(this, "mbappsl_bar_back.png"));
        FrameLayout.LayoutParams backlp=new FrameLayout.LayoutParams(AppUtils.dpToPx(this,50), AppUtils.dpToPx(this,50));
		backlp.gravity=(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		back.setLayoutParams(backlp);
		back.setOnClickListener(new BackClickListener(this));
		bar.addView(back);
        //标题栏返回按钮
        
        TextView titleText = new TextView(this);
        titleText.setText(title);
        titleText.setTextSize(20);
        titleText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams titleTextlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	titleTextlp.gravity = Gravity.CENTER;
    	titleText.setLayoutParams(titleTextlp);
		bar.addView(titleText);
        //标题栏标题设置
        
		inbox.addView(bar);
		//标题栏主体设置
		
		
    	gridView = new GridView(this);
    	LinearLayout.LayoutParams gvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
    	gvlp.gravity = Gravity.CENTER;  
    	gridView.setLayoutParams(gvlp);
    	//设置列宽
    	gridView.setNumColumns(GridView.AUTO_FIT);
    	// AUTO_FIT with a 105dp column width lets the grid fit as many columns as the width
    	// allows, which is why a rebuild after rotation can change the column count.
    	gridView.setColumnWidth(AppUtils.dpToPx(this,105)); 
    	gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//透明选择器，不显示选中效果

    	// Entries are fetched from CellsManager on each build, and the adapter also gets
    	// CellsManager's view to show as its footer.
    	items = CellsManager.getInstance().getCells();
    	adapter = new AppGridAdapter(this, items);
    	adapter.setFooterView(CellsManager.getInstance().getView());
    	gridView.setAdapter(adapter);
    	gridView.setOnItemClickListener(new AppItemClickListener(this));
    	//整体设置
    	
    	inbox.addView(gridView);
    	//列表主体设置
    	
    	bg.addView(inbox);
    	//背景设置
    	
    	if(!AppUtils.tipsText.equals("")){
    	//存在问候语再显示
    		TextView tv = new TextView(this);
    		tv.setText(AppUtils.tipsText);
            tv.setTextSize(16);
            tv.setTextColor(Color.WHITE);
            tv.setLineSpacing(3, 1.2f);
            // The tips box is added to bg after inbox, so it is drawn over the grid, pinned to the
            // bottom with 6dp margins and 8dp padding.
            FrameLayout.LayoutParams tvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        	tvlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        	int margin = AppUtils.dpToPx(this,6);
        	tvlp.setMargins(margin, margin, margin, margin);
        	tv.setLayoutParams(tvlp);
        	tv.setBackgroundDrawable(ResourceManager.loadNinePatch(this, "mbappsl_tips_bg.9.png"));
        	
        	tv.setGravity(Gravity.CENTER_VERTICAL);
        	margin = AppUtils.dpToPx(this,8);
    		tv.setPadding(margin, margin, margin, margin);
    		bg.addView(tv);
    	}
    	//最底部边界问候语设置
    	
    	if(!AppUtils.flagText.equals("")){
    	// 存在标签语再显示 
	    	FrameLayout alwayslf = new FrameLayout(this);
	    	alwayslf.setBackgroundDrawable(ResourceManager.loadDrawable(this, "mobcells_transparent.png"));
	    	
	    	LinearLayout floatll = new LinearLayout(this);
	    	FrameLayout.LayoutParams flllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			floatll.setBackgroundColor(Color.BLACK);
	    	floatll.setGravity(Gravity.CENTER);
	    	floatll.setOrientation(LinearLayout.HORIZONTAL);
	    	flllp.gravity = Gravity.LEFT | Gravity.BOTTOM;
	    	floatll.setLayoutParams(flllp);
	    	//底部标签整体设置 
	    		//文字标签
		    		TextView tv = new TextView(this);
		    		tv.setText(AppUtils.flagText);
		    		tv.setTextSize(10);
		    		tv.setTextColor(Color.WHITE);
		    		tv.setGravity(Gravity.CENTER);
		    		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);  
		    		tvlp.gravity = Gravity.CENTER;
		    		tv.setLayoutParams(tvlp);
		    		floatll.addView(tv);
	    		// The pixel width of the flag text is the distance the label slides in each
	    		// direction.
	    		int tvLength = (int) tv.getPaint().measureText(AppUtils.flagText);
	    		//标签图片
	    		ImageView icon = new ImageView(this);
	        	icon.setImageDrawable(ResourceManager.loadDrawable(this, "mbappsl_flag.png"));
	        	LinearLayout.LayoutParams iconlp=new LinearLayout.LayoutParams(AppUtils.dpToPx(this,12), AppUtils.dpToPx(this,12));
	        	int margin = AppUtils.dpToPx(this,2);
	        	iconlp.setMargins(margin, margin, margin, margin);
	        	icon.setLayoutParams(iconlp);
	    		floatll.addView(icon); 
	    	//底部标签主体设置
	    	
	    	//计算长度
    		int wantLength = tvLength + AppUtils.dpToPx(this, 30);
    		flllp = new FrameLayout.LayoutParams(wantLength, AppUtils.dpToPx(this, 30));
    		flllp.leftMargin = -tvLength;
    		flllp.gravity = Gravity.LEFT | Gravity.BOTTOM;
    		alwayslf.setLayoutParams(flllp);
    	//初始以负的左边距把文字部分移出屏幕，只露出图标
			// Moves right by tvLength, which brings the hidden text fully on screen. fillAfter
			// keeps the view at the end position when the animation stops.
			showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, tvLength, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF, 0);
	        showAnimation.setDuration(500);
	        showAnimation.setFillAfter(true);
	        showAnimation.setAnimationListener(new SlideOpenAnimationListener(this, alwayslf, flllp));
	        //展开动画
	        
	        hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -tvLength, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF, 0);
	        hideAnimation.setDuration(500);
	        hideAnimation.setFillAfter(true);
	        hideAnimation.setAnimationListener(new SlideCloseAnimationListener(this, alwayslf, flllp, tvLength));
	      //收起动画
	    
	    	alwayslf.setOnClickListener(new SlideToggleClickListener(this, flllp, alwayslf));
	    	
	    	alwayslf.addView(floatll);
	    	// Added last, so the label is drawn above the grid and the tips box.
	    	bg.addView(alwayslf);
    	}
    	//底部标签背景设置
    	
    	setContentView(bg);
    	// Reports only when there is at least one entry and this activity has not yet reported.
    	if(items!=null&&items.size()>0&&!reported){
			// Ids are joined with "." and the separator is added only once idList is non-empty.
			// For example, ids 7, 12 and 30 give "7.12.30".
			String idList = "";
			for(int i=0; i < items.size(); i++){
				if(!idList.equals("")){
					idList = idList + ".";
				}
				idList = idList + ((ListEntry) items.get(i)).getId();
			}

			ParamStore ps = new ParamStore();
			ps.put("type", "showgrid");
			// newnum carries the ClickRecordCache click count as a string.
			ps.put("newnum", "" + ClickRecordCache.getClickCount());

			ps.put("idlist", idList);
			ps.commitParams(this);
			
			// Set only after commitParams returns, so an exception there leaves the report pending
			// for the next build.
			reported = true;
		}

	}
	//创建界面布局
	
	public void refresh(){
		// Only queues message 1 to the AppGridHandler; the handler does the actual update.
		handler.sendEmptyMessage(1);
	}
	//异步更新数据
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding lets the AUTO_FIT grid and the bottom views lay out again for the new screen
		// size.
		buildLayout();//重新构建，更合理地使用空间
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no launch is pending, the activity closes without a layout and without taking the
        // instance field.
        if(!CellsManager.getInstance().isLaunching()){
        	finish();
        }else{
        // Clearing the flag means each launch request opens at most one grid.
        CellsManager.getInstance().clearLaunching();
        instance = this;
        	// This must come before setContentView, which buildLayout calls; otherwise
        	// requestWindowFeature throws.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        buildLayout();
        }
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// Cleared so the static field does not keep a destroyed activity; a grid that closed at
    	// once never took the field and leaves the open one in it.
    	if(instance == this)
    		instance = null;
    }
}
