/*
 * A small icon badge built in code: a container holding a 30dp icon at its bottom-left, with an
 * unread image and a count text at its top-right that both start hidden. Each image comes from the
 * host app's R.drawable through reflection when a resource with the given name exists, and
 * otherwise from packaged assets through ResourceManager. The public constructor creates the view
 * as GONE. The sizing methods edit the shared layout params objects and set sizeFixed, which stops
 * applyDisplayConfig from resizing the container later. register hands a CellsUpdater to
 * CellsRegistry as its callback.
 */
package com.Privera;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CellsView extends FrameLayout{
	
	/**
	 * Created on the first register call and reused by later calls.
	 */
	private CellsUpdater updater = null;
	UpdateViewsListener listener = null;
	UpdateViewsListeners listeners = null;

	Context context = null;
	private int paddingLeft = 0;
	private int paddingTop = 0;
	private int paddingRight = 0;
	private int paddingBottom = 0;
	private float textSize = 10;

    
	/**
	 * After init these hold a positive id when the named drawable exists, and -1 otherwise.
	 */
	int iconResId = 0;
	int iconPressedResId = 0;
	
	/**
	 * Set by setUnreadStyle, setContainerSize and setIconSize.
	 */
	boolean sizeFixed = false;
	boolean menuMode = false;
	/**
	 * These hold the AppUtils.showTips and showFlag values last applied by applyDisplayConfig.
	 */
	boolean showCells = true;
	boolean showUnread = true;
	
	private FrameLayout container = null;
	
	FrameLayout.LayoutParams containerParams;
	
	ImageView icon = null;
	private FrameLayout.LayoutParams iconParams;
	private int iconWidth;
	private int iconHeight;
	private int iconImageWidth;
	private int iconImageHeight;

	ImageView unreadIcon = null;
	TextView unreadText = null;
	private int countSize;
	private FrameLayout.LayoutParams countParams;
	
	private FrameLayout.LayoutParams unreadParams;
	private int unreadWidth;
	private int unreadHeight;
	
	/**
	 * Reads the static int field named drawableName from the app's R$drawable class. Returns -1
	 * when the class or the field cannot be found.
	 */
	private static int getDrawableId(Context context, String drawableName){
		int drawableId = -1; 
		
		try {
			Class drawable = Class.forName(context.getPackageName() + ".R$drawable");
			drawableId = drawable.getField(drawableName).getInt(drawable);
		} catch (Exception e) {
			
		}
		
		return drawableId;
	}
	
	private void init(Context context, boolean show){
		
		this.context = context;
		
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		if(!show){
			setVisibility(GONE);
		}
		
		container = new FrameLayout(this.context);
		// The base pixel sizes stored here (40x35dp container, 30x30dp icon, 20dp count) are what
		// setSize scales from.
		iconWidth = AppUtils.dpToPx(this.context, 40);
		iconHeight = AppUtils.dpToPx(this.context, 35);
		containerParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
    	container.setLayoutParams(containerParams);
    	
    	icon = new ImageView(this.context);
    	iconImageWidth = AppUtils.dpToPx(this.context, 30);
    	iconImageHeight = AppUtils.dpToPx(this.context, 30);
    	iconParams = new FrameLayout.LayoutParams(iconImageWidth, iconImageHeight);
    	iconParams.gravity= Gravity.LEFT | Gravity.BOTTOM;
    	icon.setLayoutParams(iconParams);
    	
    	iconResId = getDrawableId(this.context, "mobcells_cellsimage");
		iconPressedResId = getDrawableId(this.context, "mobcells_cellsimage_pressed");
		// A resource id above zero wins; otherwise the icon falls back to the packaged asset.
		if(iconResId>0){
			icon.setImageResource(iconResId);
		}else{
			icon.setImageDrawable(ResourceManager.loadDrawable(this.context, "mbappsl_gift.png"));
		}
    	
    	container.addView(icon);
    	
		unreadIcon = new ImageView(this.context);
    	unreadWidth = AppUtils.dpToPx(this.context, 16);
    	unreadHeight = AppUtils.dpToPx(this.context, 16);
    	unreadParams = new FrameLayout.LayoutParams(unreadWidth, unreadHeight);
    	unreadParams.gravity= Gravity.RIGHT | Gravity.TOP;
    	unreadParams.topMargin = 0;
    	unreadParams.rightMargin = 0;
    	unreadIcon.setLayoutParams(unreadParams);
    	
    	int unreadResId = getDrawableId(this.context, "mobcells_unreadimage");
		if(unreadResId>0){
			unreadIcon.setImageResource(unreadResId);
		}else{
			unreadIcon.setImageDrawable(ResourceManager.loadDrawable(this.context, "mbappsl_unread_bg.png"));
		}
    	
    	unreadIcon.setVisibility(GONE);
    	container.addView(unreadIcon);
    	
    	unreadText = new TextView(this.context);
		unreadText.setTextColor(Color.WHITE);
		unreadText.setTextSize(textSize);
		unreadText.setGravity(Gravity.CENTER);
		unreadText.setVisibility(GONE);
    	
    	countSize = AppUtils.dpToPx(this.context, 20);
    	countParams = new FrameLayout.LayoutParams(countSize, countSize);
    	countParams.gravity= Gravity.RIGHT | Gravity.TOP;
    	countParams.topMargin = 0;
    	countParams.rightMargin = 0;
    	unreadText.setLayoutParams(countParams);
    	int unreadBgResId = getDrawableId(this.context, "mobcells_unreadimage_bg");
		if(unreadBgResId>0){
			unreadText.setBackgroundResource(unreadBgResId);
		}else{
    		unreadText.setBackgroundDrawable(ResourceManager.loadDrawable(this.context, "mbappsl_unread_bg.png"));
		}
    	container.addView(unreadText);
    	
    	this.addView(container);
		
		// Touches anywhere on the view go to GiftTouchListener.
		this.setOnTouchListener(new GiftTouchListener(this));
	}
	
	// 全局显示配置变化时同步状态，未固定尺寸时按配置调整容器大小
	static void applyDisplayConfig(CellsView view){
		// Acts only when a flag differs from the view's copy. With both flags on, the container is
		// 40x35dp; with tips on and the flag off, 36x33dp; with tips off, 30x30dp whatever the
		// flag says. The size is written into the shared containerParams object.
		if(AppUtils.showTips != view.showCells || AppUtils.showFlag != view.showUnread){
			view.showCells = AppUtils.showTips;
			view.showUnread = AppUtils.showFlag;
			if(!view.sizeFixed){
				if(view.showCells){
					if(view.showUnread){
						view.containerParams.width = AppUtils.dpToPx(view.context, 40);
						view.containerParams.height = AppUtils.dpToPx(view.context, 35);
					}else{
						view.containerParams.width = AppUtils.dpToPx(view.context, 36);
						view.containerParams.height = AppUtils.dpToPx(view.context, 33);
					}
				}else{
					view.containerParams.width = AppUtils.dpToPx(view.context, 30);
					view.containerParams.height = AppUtils.dpToPx(view.context, 30);
				}
			}
		}
	}
	
	/**
	 * Calling this again reuses the same updater and sets it as the CellsRegistry callback again.
	 */
	public void register(){
		if(updater==null){
			updater = new CellsUpdater(this);
		}
		CellsManager.getInstance();
		CellsRegistry.getInstance().setCallback(updater);
	}
	
	/**
	 * textWidth sets both width and height, so the count badge stays square.
	 */
	public void setUnreadStyle(float textSize, int textWidth){
		
		unreadText.setTextSize(textSize);
		countParams.width = textWidth;
		countParams.height = textWidth;
		sizeFixed = true;
	}

    
	public void setContainerSize(int width, int height){

		containerParams.width = width;
		containerParams.height = height;    
    	sizeFixed = true;
	}
	
	public void setIconSize(int width, int height){
		
		iconParams.width = width;
		iconParams.height = height;    
    	sizeFixed = true;
	}
	
	/**
	 * Works through reflection on any object that has setVisible(boolean) and setActionView(View).
	 * In menuMode the item is shown with this view as its action view; otherwise it is hidden. A
	 * null item is ignored, and reflection failures are swallowed.
	 */
	public void setMenuItem(Object menuItem){
		if(menuItem != null){
			if(menuMode){
				try {
					Class menuItemClass = menuItem.getClass();
					menuItemClass.getMethod("setVisible", boolean.class).invoke(menuItem, true);
					menuItemClass.getMethod("setActionView", View.class).invoke(menuItem, this);
				} catch (Exception e) {
					
				}
			}else{
				try {
					Class menuItemClass = menuItem.getClass();
					menuItemClass.getMethod("setVisible", boolean.class).invoke(menuItem, false);
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * Zero or negative sizes are ignored.
	 */
	public void setSize(int size){
		
		if(size>0){
			
			// Scales against the 30dp icon. At density 2, 30dp is 60px, so a size of 90 gives
			// ratio 1.5: the container goes from 80x70 to 120x105, the icon from 60 to 90, the
			// count from 40 to 60, and the text from 10 to 15. Because the base values never
			// change, repeated calls do not compound.
			float ratio = (float)size/(float)AppUtils.dpToPx(context, 30);
			
			setContainerSize((int)(iconWidth*ratio),(int)(iconHeight*ratio));
			setIconSize((int)(iconImageWidth*ratio),(int)(iconImageHeight*ratio));
			setUnreadStyle(textSize*ratio,(int)(countSize*ratio));
		}
		
	}
	
	public void setUpdateViewsListener(UpdateViewsListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The view starts as GONE.
	 */
	public CellsView(Context context) {
		super(context);
		init(context, false);
	}
}
