/*
 * Holds and fills the views of one app card, and drives a single status button through the
 * download, cancel, redownload, setup and open labels. bindView works out the button label and
 * which layout is visible from the download task manager and from whether the package is
 * installed. onClick reads that label back to choose an action, then updates the label and layout
 * itself. findViews must run before bindView, because it looks up every bound view and inflates
 * the progress views. setDownloading switches between the progress area and the two info rows.
 */
package com.qihoo.haosou.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.bean.App;
import com.qihoo.haosou.download.DownloadBean;
import com.qihoo.haosou.download.DownloadHelper;
import com.qihoo.haosou.download.DownloadState;
import com.qihoo.haosou.download.DownloadTaskManager;
import com.qihoo.haosou.msearchpublic.util.ApkInstaller;
import com.qihoo.haosou.util.FileSizeFormatter;
import com.qihoo.haosou.subscribe.vertical.music.R;

public class AppCardViewHolder extends BaseViewHolder implements View.OnClickListener{
    public ImageView iconView;
    ImageView wlIconView;
    TextView statusButton;
    View middleLayout1;
    View middleLayout2;
    TextView nameText;
    TextView downloadCountText;
    ImageView levelIcon;
    TextView typeText;
    TextView sizeText;
    TextView descriptionText;
    private Context context=null;
    TextView progressText;
    ProgressBar progressBar;
    ViewGroup progressContainer;
    TextView completeSizeText;
    public AppCardViewHolder(Context context){
        this.context=context;
    }
    @Override
    public void onClick(View v) {
        // The button's text alone selects the action, so bindView and every branch below must keep
        // that text in step with the download state. The text is compared against the localized
        // string resources, not against fixed literals.
        switch (v.getId()){
            case R.id.app_status:
                // bindView attaches the App to the button as its tag.
                App app = (App)statusButton.getTag();
                if (statusButton.getText().toString().equals(QihooApplication.getInstance().getString(R.string.download))){
                    // The label changes to cancel only when startDownload returns true; a false
                    // return leaves the card unchanged.
                    if (DownloadHelper.startDownload(context, app.down_url, "", "", "", 0L, null)){
                        setDownloading(true);
                        statusButton.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
                        statusButton.setText(R.string.cancel);
                    }
                }else if (statusButton.getText().toString().equals(QihooApplication.getInstance().getString(R.string.open))){
                    // Without a launch intent, for example when the package is not installed, the
                    // click does nothing.
                    Intent intent=QihooApplication.getInstance().getPackageManager().getLaunchIntentForPackage(app.apkid);
                    if (intent != null)
                        QihooApplication.getInstance().startActivity(intent);
                }else if (statusButton.getText().toString().equals(QihooApplication.getInstance().getString(R.string.cancel))){
                    // The card is reset to the idle download look first, and then the task for
                    // this URL is deleted.
                    DownloadBean bean = DownloadTaskManager.getInstance().getDownloadingBean(app.down_url);
                    setDownloading(false);
                    progressText.setText("");
                    progressBar.setProgress(0);
                    statusButton.setText(R.string.download);
                    statusButton.setBackgroundResource(R.drawable.new_card_install_btn_bg);
                    DownloadTaskManager.getInstance().deleteTask(bean,true);

                }else if (statusButton.getText().toString().equals(QihooApplication.getInstance().getString(R.string.setup))){
                    // The app is installed from the completed file's path. If no completed record
                    // exists, only the layout is reset.
                    DownloadBean bean = DownloadTaskManager.getInstance().getCompletedBean(app.down_url);
                    setDownloading(false);
                    if (bean!=null)
                        ApkInstaller.install(QihooApplication.getInstance(),bean.filePath);
                }else if (statusButton.getText().toString().equals(QihooApplication.getInstance().getString(R.string.redownload))){
                    // Redownload is the label that bindView gives a paused task, so this resumes
                    // that existing task instead of starting a new download.
                    DownloadBean bean = DownloadTaskManager.getInstance().getDownloadingBean(app.down_url);
                    setDownloading(true);
                    DownloadTaskManager.getInstance().resumeTask(bean);
                    statusButton.setText(R.string.cancel);
                    statusButton.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A completed download is checked first, then an active or paused task, then whether the
     * package is installed. Example: a completed file with no installed app shows setup; no task
     * and an installed app shows open.
     */
    public View bindView(int position, View view, ViewGroup viewGroup, Object item) {
        App app=(App)item;
        if (app.is_authority==1){
            wlIconView.setVisibility(View.VISIBLE);
        }else {
            wlIconView.setVisibility(View.GONE);
        }
        descriptionText.setText(app.single_word);
        nameText.setText(app.name);
        downloadCountText.setText(app.download_times);
        typeText.setText(app.category);
        sizeText.setText(FileSizeFormatter.format(app.size));
        // The rating is truncated to an int before the rating image is chosen.
        app.setRatingImageEx(levelIcon,(int)app.rating, QihooApplication.getInstance());
        statusButton.setTag(app);
        statusButton.setOnClickListener(this);
        DownloadBean bean = DownloadTaskManager.getInstance().getDownloadingBean(app.down_url);
        DownloadBean completedBean=DownloadTaskManager.getInstance().getCompletedBean(app.down_url);
        Intent intent=QihooApplication.getInstance().getPackageManager().getLaunchIntentForPackage(app.apkid);
        if (completedBean!=null){
            if (intent!=null){
                statusButton.setText(R.string.open);
                statusButton.setBackgroundResource(R.drawable.new_app_updated);
            }else{
                statusButton.setText(R.string.setup);
                statusButton.setBackgroundResource(R.drawable.new_app_updated);
                progressText.setText("");
                progressBar.setProgress(0);
                setDownloading(false);
            }
        }else if (bean!=null){
            setDownloading(true);
            // A paused task shows redownload with the progress area visible; its size, speed and
            // bar are not updated in this branch.
            if (bean.downloadState== DownloadState.Pause){
                statusButton.setText(R.string.redownload);
                statusButton.setBackgroundResource(R.drawable.new_card_install_btn_bg);
            }else {
                statusButton.setText(R.string.cancel);
                statusButton.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
                completeSizeText.setText(FileSizeFormatter.format(bean.current)+"/"+FileSizeFormatter.format(bean.count));
                progressText.setText(FileSizeFormatter.format(bean.speed)+"/s");
                // Percent done: 512 KB of 2048 KB gives 0.25 × 100 = 25.
                progressBar.setProgress((int) ((float) bean.current/bean.count*100.0F));
            }

        }else {
            setDownloading(false);
            if (intent == null){
                statusButton.setText(R.string.download);
                statusButton.setBackgroundResource(R.drawable.new_card_install_btn_bg);
            }else {
                statusButton.setText(R.string.open);
                statusButton.setBackgroundResource(R.drawable.new_app_updated);
            }
        }
        // Returns the view it was given; binding changes only the views that findViews collected.
        return view;
    }

    public void findViews(View view) {
        iconView=(ImageView)view.findViewById(R.id.icon);
        wlIconView=(ImageView)view.findViewById(R.id.icon_wl);
        statusButton=(TextView)view.findViewById(R.id.app_status);
        middleLayout1=view.findViewById(R.id.middle_layout1);
        middleLayout2=view.findViewById(R.id.middle_layout2);
        nameText=(TextView)view.findViewById(R.id.name);
        downloadCountText=(TextView)view.findViewById(R.id.download_count);
        levelIcon=(ImageView)view.findViewById(R.id.app_level);
        typeText=(TextView)view.findViewById(R.id.soft_type);
        sizeText=(TextView)view.findViewById(R.id.app_size);
        descriptionText=(TextView)view.findViewById(R.id.app_describtion);
        // The stub is inflated only while progressContainer is still null. An inflated stub leaves
        // the view hierarchy, so later calls must reuse the progress views already found.
        if(progressContainer==null){
            ViewStub stub=(ViewStub)view.findViewById(R.id.info_body_style1);
            stub.inflate();
            progressText=(TextView)view.findViewById(R.id.progress_text);
            progressBar=(ProgressBar)view.findViewById(R.id.download_progress);
            progressContainer=(ViewGroup)view.findViewById(R.id.progerss_container);
            completeSizeText=(TextView)view.findViewById(R.id.complete_download_size);
        }
        // Every card starts with the info rows showing and the progress area hidden.
        setDownloading(false);
    }

    @Override
    public void reset() {

        super.reset();
    }
    /**
     * Shows either the progress container or the two middle info rows, never both at once.
     */
    private void setDownloading(boolean isDownloading){
        if (isDownloading) {
            showView(progressContainer);
            hideView(middleLayout1);
            hideView(middleLayout2);
        } else {
            hideIfShown(progressContainer);
            showView(middleLayout1);
            showView(middleLayout2);
        }
    }
    /**
     * Ignores a null view and writes the visibility only when it changes.
     */
    private void showView(View v) {
        if (v == null)
            return;
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both hide helpers ignore a null view and set GONE only when the view is not already gone.
     */
    private void hideView(View v) {
        if (v == null)
            return;
        if (View.GONE != v.getVisibility())
            v.setVisibility(View.GONE);
    }
    private void hideIfShown(View v) {
        if (v == null)
            return;
        if (View.GONE != v.getVisibility())
            v.setVisibility(View.GONE);
    }
}
