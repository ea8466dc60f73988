/*
 * Gives subclasses shared UI helpers: a modal two-button alert, a timed popup tip that falls back
 * to a short Toast, and a blocking loading dialog. It also records the application object and the
 * screen width in onCreate. Each helper keeps at most one live instance in a field and replaces
 * the old one on the next call. onDestroy closes all three, so none of them outlive the fragment.
 * The inner callback classes tie an HTTP request's start and finish either to the loading dialog
 * or to log lines only.
 */
package com.brilanor.android.brilanor.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.c.a.ah;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.AlertDialog;
import com.brilanor.util.ProgressDialog;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.popup.PopupToast;
import com.brilanor.android.brilanor.popup.TipConfig;
import com.brilanor.util.LogUtil;

/**
 * 封装常用的方法
 * 
 */
public class BaseFragment extends Fragment {
	public com.ui.widget.EmptyStateView httpClient;
	public MZApplication app;
	
	// 屏幕不同的分辨率的宽
	public int screenWidth;
	/**
	 * The alert currently shown, if any; showAlertDialog replaces it and onDestroy dismisses it.
	 */
	private Dialog alertDialog;
	/**
	 * Shared by showInfoTip and showWarningTip, so the two kinds of tip replace each other instead
	 * of stacking.
	 */
	PopupToast tipPopup = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The default Fragment implementation returns null, so a subclass that shows a view
		// overrides this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the hosting activity's application to be of this type; any other type
		// throws ClassCastException here.
		app = (MZApplication) getActivity().getApplication();

		DisplayMetrics dm = new DisplayMetrics();
		// Measures the default display in physical pixels at creation time.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
	}
	

	public void showAlertDialog(String title, String message, 
			String okLabel, DialogInterface.OnClickListener okListener,
			String otherLabel, DialogInterface.OnClickListener otherListener)
	{
		// Cancels the previous alert first, so at most one alert is on screen.
		if (alertDialog != null) {
			alertDialog.cancel();
			alertDialog = null;
		}


		// The "other" label and listener go to the negative button; showError passes null for
		// both.
		alertDialog = new AlertDialog.Builder(getActivity()).setTitle(title)
				.setMessage(message).setNegativeButton(otherLabel, otherListener)
				.setPositiveButton(okLabel, okListener).create();
		// Back and outside touches are disabled, so the user has to press one of the buttons.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		alertDialog.show();
	}

	@Override
	public void onDestroy() {
		// The dialogs and the tip are closed before super.onDestroy, while the activity is still
		// attached.
		dismissWaitingTip();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (tipPopup != null) {
			tipPopup.dismissNow();
			tipPopup = null;
		}
		super.onDestroy();

	}
	/**
	 * 显示提示窗口,标准样式，提示时间3500ms
	 * @param infoTxt 显示的字符串
	 */
	public void showInfoTip(String infoTxt){

		// Any existing tip is replaced even while it is showing, unlike in showWarningTip.
		if(tipPopup!=null){
			tipPopup.dismiss();
			tipPopup = null;
		}

		try{
			tipPopup = new PopupToast(getActivity(), TipConfig.TipStyle.STANDARD);

			tipPopup.setText(infoTxt);

			tipPopup.setAnimation(TipConfig.TipAnimation.POPUP);
			tipPopup.setTextSize(16);
			tipPopup.setBackgroundColor(TipConfig.TipColor.INFO);
			tipPopup.setDuration(3500);
			tipPopup.setAnimation(TipConfig.TipAnimation.FLYIN);
			tipPopup.setIcon(R.drawable.icon_dark_info, TipConfig.TipIconSide.LEFT);

			tipPopup.show();
		}catch(Exception e){
			e.printStackTrace();
			// If building or showing the popup throws, the same text is shown as a short Toast so
			// the message still reaches the user.
			Toast.makeText(getActivity(), infoTxt, Toast.LENGTH_SHORT).show();

		}

	}

	public void showWarningTip(String message) {
		// A tip that is still visible makes this call return and drop the new warning, so repeated
		// warnings don't pile up; a tip that is no longer showing is cleared first.
		if (tipPopup != null) {
			if (!tipPopup.isShowing()) {
				tipPopup.dismissNow();
				tipPopup = null;
			} else {
				return;
			}
		}

		try {
			tipPopup = new PopupToast(getActivity(), TipConfig.TipStyle.STANDARD);

			tipPopup.setText(message);
			tipPopup.setAnimation(TipConfig.TipAnimation.POPUP);
			tipPopup.setTextSize(14);
			tipPopup.setBackgroundColor(TipConfig.TipColor.WARNING);
			tipPopup.setDuration(3500);
			tipPopup.setAnimation(TipConfig.TipAnimation.FLYIN);
			tipPopup.setIcon(R.drawable.icon_dark_info, TipConfig.TipIconSide.LEFT);
			tipPopup.show();

		} catch (Exception e) {
			// The Toast fallback is used only while the fragment has a live, non-finishing
			// activity.
			if (getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 只有一个按钮的错误提示框
	 */
	public void showError(String message, String okLabel, DialogInterface.OnClickListener okListener) {
		showAlertDialog("提示", message, okLabel, okListener, null, null);
	}

	/**
	 * 请求进行中显示等待框，结束时关闭
	 */
	public void showProgressState(boolean show) {
		if (show) {
			// Shows the loading dialog with a null message.
			showLoadingDialog(null);
		} else {
			dismissWaitingTip();
		}
	}

	/**
	 * 错误提示，与警告同样显示
	 */
	public void showErrorTip(String message) {
		showWarningTip(message);
	}

	/*****************************************************************************
	 * Loading Dialog
	 */
	private Dialog loadingDialog;

	/**
	 * 关闭等待框
	 */
	public void dismissWaitingTip() {
		// Null-checked and reset, so repeated calls do nothing.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}
	public void showLoadingDialog(String message) {
		if(loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		
		// Replaces any previous loading dialog with one themed by R.style.Dialog and tied to the
		// current activity.
		loadingDialog = new ProgressDialog(getActivity(),message,R.style.Dialog,null);
		loadingDialog.setOwnerActivity(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	
	/**
	 * Inner (non-static) class, so it can reach the enclosing fragment's loadingDialog.
	 * Overlapping requests share that single field, so the first onFinish closes the dialog for
	 * all of them.
	 */
	public abstract class LoadingDialogCallback<T> extends HttpClient.HttpCallback<T>{
		@Override
		public void onStart(ah request) {
			super.onStart(request);
			LogUtil.mzlog("http loading...");
			showLoadingDialog(null);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			LogUtil.mzlog("http finshed...");
			if(loadingDialog !=null){
				loadingDialog.cancel();
				loadingDialog = null;
			}
		}
	}
	
	/**
	 * For requests that show no dialog; start and finish are only logged.
	 */
	public abstract class NoDialogCallback<T> extends HttpClient.HttpCallback<T>{
		@Override
		public void onStart(ah request) {
			super.onStart(request);
			LogUtil.mzlog("http loading no loading dialog...");
		}
		@Override
		public void onFinish() {
			super.onFinish();
			LogUtil.mzlog("http finshed no loading dialog...");
		}
	}
}
