/*
 * Builds and shows the "more" menu popup with setting, multi-window and exit entries, and wires
 * each entry to a small listener class that posts an event on the app bus. The constructor
 * inflates the layout and looks up every view, so showAtAnchor and applyTheme depend on it having
 * run. Each show refreshes the day or night background and the session count, then places the
 * popup against the bottom right of the screen, just above the anchor. applyTheme recolors the
 * entries and dividers from a themed attribute array.
 */
package com.qihoo.haosou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.core.util.DensityUtil;
import com.qihoo.haosou.core.view.DividerView;
import com.qihoo.haosou.core.view.PopupWindow;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchSessionManager;

public class TabMorePopupWindow extends PopupWindow {

	public View contentView;
	private Context context;
	private LayoutInflater inflater;
	private TextView settingText;
	private TextView multiWinText;
	private TextView exitText;
	private LinearLayout multiWinLayout;
	private int screenHeight;
	DividerView divider1;
	DividerView divider2;
	DividerView divider3;
	ImageTextview multiWinImage;
	
	public TabMorePopupWindow(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public void initViews() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.tab_more_popupwin,null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));	
		this.getScreenWidth(context);
		this.screenHeight = getScreenHeight(context);
		setContentView(contentView);
		
		settingText = (TextView) contentView.findViewById(R.id.tab_more_setting);
		multiWinLayout = (LinearLayout)contentView.findViewById(R.id.tab_more_multiwin_layout);
		multiWinImage = (ImageTextview) contentView.findViewById(R.id.tab_more_multiwin_img);
		multiWinText = (TextView)contentView.findViewById(R.id.tab_more_multiwin_text);
		exitText = (TextView) contentView.findViewById(R.id.tab_more_exit);
		// Lets the content view take focus, so its key listener receives the menu key while the
		// popup is open.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new TabMoreKeyListener(this));
		multiWinImage.setTextColor(Color.parseColor("#616469"));
		// 设置按钮监听
		settingText.setOnClickListener(new TabMoreSettingClickListener(this));
		exitText.setOnClickListener(new TabMoreExitClickListener(this));
		this.multiWinLayout.setOnClickListener(new TabMoreWinClickListener(this));

		// 设置弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置Outsidetouchable
		setOutsideTouchable(true);
		// The dividers are looked up here only so applyTheme can recolor them later.
		this.divider1 = (DividerView)contentView.findViewById(R.id.divider1);
		this.divider2 = (DividerView)contentView.findViewById(R.id.divider2);
		this.divider3 = (DividerView)contentView.findViewById(R.id.divider3);
	}
	public void updateBackground(){
		// Theme mode 0 selects the day background; any other value selects the night one.
		int theme = QihooApplication.getInstance().getThemeMode();

		if(theme == 0){
			setBackgroundDrawable(this.context.getResources().getDrawable(
					R.drawable.tab_more_bg));
		}else{
			setBackgroundDrawable(this.context.getResources().getDrawable(
					R.drawable.tab_more_bg_night));
		}
	}
	public void showAtAnchor(View anchor){
		// The background is reapplied on every show, so a theme change made since the last show
		// takes effect.
		this.updateBackground();
		if(multiWinImage!=null)
		multiWinImage.setText(SearchSessionManager.getInstance().getSessions().size());
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		//锚点顶部到屏幕底部的距离
		x = this.screenHeight - y - DensityUtil.dipToPx(anchor.getContext(),2f);
		
		y = this.getScreenWidth(anchor.getContext()) - DensityUtil.dipToPx(anchor.getContext(),190f);
		// With a measured anchor, the popup's bottom sits the anchor height minus 2dp above the
		// screen bottom, 4dp from the right edge. A zero height, as before layout, falls back to
		// the offset held in x.
		if(anchor.getHeight()>0)
		{
			showAtLocation(anchor, Gravity.BOTTOM|Gravity.RIGHT, DensityUtil.dipToPx(anchor.getContext(),4f), anchor.getHeight()-DensityUtil.dipToPx(anchor.getContext(),2f));
		}
		else{
			// Example: screen height 1920, anchor top at y 1800, density 2: x = 1920 − 1800 − 4 =
			// 116 pixels above the screen bottom.
			showAtLocation(anchor, Gravity.BOTTOM|Gravity.RIGHT, DensityUtil.dipToPx(anchor.getContext(),4f), x);
		}
	}
	// 获取屏幕的宽度
	public static int getScreenWidth(Context context) {
		// The value comes from the resources' display metrics, so it is in pixels.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	// 获取屏幕的高度
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	// 应用主题：attrs[13]为背景资源，attrs[3]为文字颜色，attrs[19]为分割线颜色
	public void applyTheme(int currentTheme,TypedArray attrs){
		// A missing attribute falls back to 0, which means no background resource and a fully
		// transparent color.
		if(settingText!=null){
			settingText.setBackgroundResource(attrs.getResourceId(13, 0));
			settingText.setTextColor(attrs.getColor(3, 0));
		}
		if(this.multiWinLayout!=null)
		{
			multiWinLayout.setBackgroundResource(attrs.getResourceId(13, 0));
			multiWinText.setTextColor(attrs.getColor(3, 0));
		}
		
		if(exitText!=null){
			exitText.setBackgroundResource(attrs.getResourceId(13, 0));
			exitText.setTextColor(attrs.getColor(3, 0));
		}
		this.divider1.setBackgroundColor(attrs.getColor(19, 0));
		this.divider2.setBackgroundColor(attrs.getColor(19, 0));
		this.divider3.setBackgroundColor(attrs.getColor(19, 0));
	}
}
