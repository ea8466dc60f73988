/*
 * Customer-service chat screen built on EaseChatFragment that also acts as its own
 * EaseChatFragmentListener. setUpView registers the listener, registerExtendMenuItem adds a
 * shortcut-message entry with id 15, and onExtendMenuItemClick turns menu ids into pickers or
 * activities started for a result. Those results return through onActivityResult, keyed by request
 * code: 11 sends a video with a generated thumbnail, 12 sends a picked file, and 27 sends a chosen
 * stock phrase as text. ChatRowProvider sorts call-flagged text messages into row types, and
 * onSetMessageAttributes tags messages while robotMode is set.
 */
package com.brilanor.android.brilanor.vendor.kefu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;
import com.brilanor.R;

import java.io.File;
import java.io.FileOutputStream;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {


    /**
     * When true, onSetMessageAttributes adds the em_robot_message attribute to each message passed
     * to it; when false, messages are left as they are.
     */
    private boolean robotMode;

    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Four custom types: 1 and 2 for sent and received voice calls, 3 and 4 for sent and
            // received video calls.
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages are checked, and the voice flag is tested first, so it wins when
            // both flags are set. Example: a received text with is_voice_call true gives 2, a sent
            // text with only is_video_call true gives 3, and an image message gives 0.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false))
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                else if (message.getBooleanAttribute("is_video_call", false)){
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if(message.getType() == EMMessage.Type.TXT){
            }
            // Returns null for every message, text or not, so this provider supplies no row object
            // of its own.
            return null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    protected void setUpView() {
        // The listener is set before super.setUpView, so the base setup already sees this fragment
        // as its listener.
        setChatFragmentListener(this);
        super.setUpView();
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Id 15 is the one onExtendMenuItemClick maps to the shortcut-message screen.
        inputMenu.registerExtendMenuItem(R.string.attach_short_cut_message, R.drawable.em_icon_answer, 15, extendMenuItemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored here, while super.onActivityResult has already
        // run for every code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        // Request 11: the duration defaults to 0 when the dur extra is missing.
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail file name carries the current time in milliseconds, so
                        // each video gets its own file in the image directory.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            // Written as JPEG at quality 100. If creating or writing the thumbnail
                            // throws, the exception is printed and the flow continues.
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed again here even after the success path closed
                            // it, and any error from this second close is swallowed.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // The video is sent after the thumbnail attempt, even if writing it failed.
                        sendVideoMessage(videoPath, file.getAbsolutePath(), duration);

                    }
                    break;
                case 12:
                    if (data != null) {
                        // Request 12 comes from pickFile. A result without a data URI sends
                        // nothing.
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }

                    }
                    break;
                case 27:
                    // Request 27 comes from ShortCutMessageActivity, which returns the tapped
                    // phrase under content. Null or empty text is not sent.
                    String content = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(content)) {
                        sendTextMessage(content);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        if (robotMode) {
            message.setAttribute("em_robot_message", robotMode);
        }
    }


    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is created on each call. It holds no state, so separate instances behave
        // the same.
        return new ChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Returns false for every id, including the ones handled below.
        switch (itemId) {
            case 12: //文件
                pickFile();
                break;
            case 13: //音频通话
                checkVoiceCall();
                break;
            case 14: //视频通话
                checkVideoCall();
                break;
            case 15:
                // Request code 27 pairs with the branch in onActivityResult that sends the
                // returned phrase. The opening animation is applied right after the start.
                startActivityForResult(new Intent(getActivity(), ShortCutMessageActivity.class), 27);
                getActivity().overridePendingTransition(R.anim.activity_open, 0);
                break;
            default:
                break;
        }
        return false;
    }

    protected void pickFile() {
        Intent intent;
        // Below KitKat, any openable file type can be chosen. From KitKat on, the picker is
        // limited to images in external media storage. Either way, the result arrives as request
        // 12.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 12);
    }


    protected void checkVoiceCall() {
        if (!EMClient.getInstance().isConnected()) {
        } 
    }

    protected void checkVideoCall() {
        if (!EMClient.getInstance().isConnected()) {
        } 
    }
}
