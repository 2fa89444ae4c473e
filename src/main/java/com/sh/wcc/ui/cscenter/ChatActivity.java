/*
 * Customer chat screen that pages message history from ApiClient into the list shown by
 * MessageAdapter and sends text or photo messages. It listens for a chat broadcast while in the
 * foreground. Loading anchors on the first or last message id and passes results to
 * MessagesCallback. Sending shows a progress dialog and goes through SendCallback, and it reads
 * the messageType field, which must be set first. Photos from the camera or gallery return in
 * onActivityResult, are resized into one fixed file and uploaded.
 */
package com.sh.wcc.ui.cscenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.adapter.MessageAdapter;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.message.MessageData;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.util.DeviceUtils;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.util.ImageUtils;
import com.sh.wcc.util.StorageUtils;
import com.sh.wcc.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	// intent extra keys
	public static String extraChatType = "intent_chat_type";
	public static String extraChatItemId = "intent_chat_item_id";
	public static String extraChatItemImg = "intent_chat_item_img";
	public static String extraChatItemTitle = "intent_chat_item_title";
	public static String extraChatItemDesc = "intent_chat_item_desc";
	public static String extraChatItemDesc2 = "intent_chat_item_desc2";

	// app action for chat message
	public static String chatReceiverAction = "android.com.sh.wcc.chat.receiver";
	/**
	 * Static, so shared by all instances; true only between onResume and onPause.
	 */
	public static boolean chatVisible = false;

    /**
     * Type sent with the next message: 1 for text, 2 for a photo.
     */
    int messageType = 1;
	SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	MessageAdapter adapter;
	EditText inputField;
	private Handler chatHandler = new ChatHandler(this);
	private ChatReceiver receiver;

	private boolean refreshing = false;
	private boolean loading = false;
	boolean hasMore = true;
	boolean ready = true;

	/**
	 * Request codes matched in onActivityResult.
	 */
	int TAKE_PICTURE = 1;
	int PICK_PHOTO = 2;
	/**
	 * Every outgoing photo is resized into this one file, so each send overwrites the previous
	 * copy.
	 */
	private String photoPath = StorageUtils.getDirectoryPath() + "/uploadImage.jpg";
	/**
	 * Camera output target; if it is null or missing when the TAKE_PICTURE result arrives, nothing
	 * is sent.
	 */
	File photoFile;

	// pagination
	int pageSize = 20;
	/**
	 * The list given to MessageAdapter; its first and last ids also serve as paging and sending
	 * anchors.
	 */
	List<MessageData> messages = new ArrayList<MessageData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		setToolbarTitle(getString(R.string.title_chat));

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_view);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		swipeRefreshLayout.setOnRefreshListener(this);

		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		inputField = (EditText) findViewById(R.id.edittext);

		recyclerView.setOnTouchListener(new HideKeyboardTouchListener(this));

		adapter = new MessageAdapter(this, this.messages);
		adapter.setItemListener(new ChatItemListener(this));
		recyclerView.setAdapter(adapter);

		inputField.requestFocus();

		// Hides the list, shows loading and requests the newest messages.
		initScreenSize();

		// init chat receiver
		receiver = new ChatReceiver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		chatVisible = true;

		// Registered only while resumed and unregistered in onPause, so broadcasts sent while
		// paused do not reach this screen.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(chatReceiverAction);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		chatVisible = false;
		unregisterReceiver(receiver);
	}

	/**
	 * Load chat messages
	 *
	 * @param direction      1 loads messages older than the first one, otherwise newer than the last one
     */
	private void loadMessages(int direction, final boolean shouldRefresh) {
        // The anchor is "0" for an empty list. Direction 1 uses the first message's id, falling
        // back to "0" when it is empty; any other direction uses the last id as is. Example: ids
        // [a, b, c] give a for direction 1 and c for direction 2.
        String messageId = "0";
        if (!messages.isEmpty()) {
            if (direction == 1) {
                messageId = messages.get(0).msg_id;
                if (TextUtils.isEmpty(messageId)) {
                    messageId = "0";
                }
            } else {
                messageId = messages.get(messages.size() - 1).msg_id;
            }
        }

        ApiClient.getInstance().getMessages(pageSize, messageId, direction, new MessagesCallback(this, direction, shouldRefresh));
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh asks for older messages with shouldRefresh false.
		refreshing = true;
        loadMessages(1, false);
	}

    /**
     * Load preferred size photo from gallery and send
     */
	private void handleImageUri(Uri intentData) {
        String path;

		// look up the file path through the content resolver
		Cursor cursor = getContentResolver().query(intentData, null, null, null, null);
		// A returned cursor is read for the DATA column of its first row; no row, no column or the
		// text "null" all count as not found and show a toast.
		if (cursor != null) {
			path = null;
			if (cursor.moveToFirst()) {
				int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (idx >= 0) {
					path = cursor.getString(idx);
				}
			}
			cursor.close();

            if (path != null && !path.equals("null")) {
                sendPhoto(path);
            } else {
                Toast toast = Toast.makeText(this, getString(R.string.toast_find_image_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
			// otherwise treat the uri as a plain file path
            final File file = new File(intentData.getPath());
			// Without a cursor the URI's path is tried directly as a file on disk.
			if (file.exists()) {
				sendPhoto(file.getAbsolutePath());
            } else {
                Toast toast = Toast.makeText(this, getString(R.string.toast_find_image_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
		}
	}

    /**
     * Upload photo
     */
    private void sendPhoto(final String path) {
        // resample photo and save
        messageType = 2;
        // Passes 640 and 1136 to resizeImage with photoPath as output, and that copy, not the
        // source file, is uploaded with empty text.
        ImageUtils.resizeImage(path, 640, 1136, photoPath);
        sendMessage("", new File(photoPath));
    }

    private void sendMessage(final String message, final File photo) {
        final UserInfo userInfo = WccApplication.getInstance().getUserInfo();
        // When getUserInfo returns null nothing is sent and no message is shown.
        if (userInfo != null) {
            TypedFile typedAvatarFile = null;

            if (photo != null) {
                typedAvatarFile = new TypedFile("image/*", photo);
            }

            // The anchor is the last message's id. When that id is empty and the list has more
            // than two entries, the second-last id is used instead, otherwise "0". Example: ids
            // [a, b, ""] give b, while [a, ""] give "0".
            String messageId = "0";
            if (!messages.isEmpty()) {
                messageId = messages.get(messages.size()-1).msg_id;
                if (TextUtils.isEmpty(messageId)) {
                    messageId = "0";
                    if (messages.size() > 2) {
                        messageId = messages.get(messages.size()-2).msg_id;
                    }
                }
            }

            showProgressDialog();
            // One call carries the user fields, the anchor, the text, the device id, the current
            // messageType and the optional photo.
            ApiClient.getInstance().sendMessage(userInfo.user_id, userInfo.user_name, userInfo.user_avatar, messageId, message, DeviceUtils.getDeviceId(), messageType, typedAvatarFile, new SendCallback(this));
        }
    }

	public void captureImage(File file, int requestCode) {
		// check if SD card exists
		if (StorageUtils.hasSdCard()) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(takePictureIntent, requestCode);
		} else {
			ToastUtils.show(this, getString(R.string.sdcard_not_exist));
		}
	}

	public void pickImage(int requestCode) {
		Intent intent;

		// Below API 19 a content chooser filtered to images is used; from 19 on, a pick from the
		// external images collection.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			// For latest versions API LEVEL 19+
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; cancelled or failed ones change nothing.
		if (resultCode == Activity.RESULT_OK) {
			hideKeyboard();
			if (requestCode == PICK_PHOTO) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						handleImageUri(uri);
					}
				}
			} else if (requestCode == TAKE_PICTURE) {
				// The camera result is read from photoFile rather than from the returned intent.
				if (photoFile != null) {
					if (photoFile.exists()) {
						sendPhoto(photoFile.getAbsolutePath());
					}
				}
			}
		}
	}

	// ----------------------------------------------
	// UI Functions
	// ----------------------------------------------

	final void applyStatusBarTheme() {
		// show loading first and the list when is loaded
		swipeRefreshLayout.setVisibility(View.GONE);
		// The list stays hidden while the newest page loads with direction 2 and shouldRefresh
		// true.
		showLoading();

		// load latest chat history
		loadMessages(2, true);
	}

	private void initScreenSize() {

			applyStatusBarTheme();
	   }

	// --------------------------------------------
	// OnClick
	// --------------------------------------------

	public void onClickSend(View sendButton)
	{
		String message = inputField.getText().toString();

		// refuse to send an empty message
		if (TextUtils.isEmpty(message)) {
			ToastUtils.show(this, getString(R.string.blank_message));
		} else {
			// hide keyboard
			hideKeyboard();
			messageType = 1;    // 1 means text message
			sendMessage(message, null);
		}
	}

	public void onClickPhoto(View photoButton)
	{
		// The option labels come from a resource array, and PhotoOptionListener handles the chosen
		// entry.
		String[] menus = getResources().getStringArray(R.array.select_photo_option);

		// show the photo source options
		DialogUtil.createListDialog(this, "", menus, new PhotoOptionListener(this)).show();
	}
}
