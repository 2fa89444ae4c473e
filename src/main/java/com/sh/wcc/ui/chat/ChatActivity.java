/*
 * Opens a customer-service chat. Static builders pack an order, an order detail or a product card
 * into the launching Intent. onCreate reads the service account id from preferences, and
 * applyStatusBarTheme creates a ChatFragment and calls initScreenSize. initScreenSize normalises
 * the extras, shows a progress dialog, and then logs the chat user in or registers it first,
 * handing this activity to the login and register callbacks. showChatFragment is the step that
 * gives the gathered extras to the fragment. The static instance field points at the live
 * activity, and onDestroy clears it and logs out of the chat service.
 */
package com.sh.wcc.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.util.PreferenceUtils;
import com.sh.wcc.rest.model.order.OrderDetailResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.ui.BaseActivity;

public class ChatActivity extends BaseActivity {
	/**
	 * Points at the most recently created activity. onDestroy resets it only while it still points
	 * at that activity, so a newer activity's reference survives an older one being destroyed.
	 */
	public static ChatActivity instance;
	private ChatFragment chatFragment;
	private Intent chatIntent;
	private String chatUserId = "";

	/**
	 * Keys for the item card shown in the chat. The three item builders set all six, and
	 * initScreenSize puts them again when EXTRA_CHAT_TYPE is present.
	 */
	public static String EXTRA_CHAT_TYPE = "intent_chat_type";
	public static String EXTRA_CHAT_ITEM_ID = "intent_chat_item_id";
	public static String EXTRA_CHAT_ITEM_IMG = "intent_chat_item_img";
	public static String EXTRA_CHAT_ITEM_TITLE = "intent_chat_item_title";
	public static String EXTRA_CHAT_ITEM_DESC = "intent_chat_item_desc";
	public static String EXTRA_CHAT_ITEM_DESC2 = "intent_chat_item_desc2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.huanxin_chat_activity);
		
		instance=this;
		
		setTitle("联系客服");

		// Read before applyStatusBarTheme because initScreenSize stores it under "userId" and
		// onNewIntent compares against it.
		serviceUser = PreferenceUtils.getString(this, "huanxin_service_user");

		// chatIntent is the same Intent object, not a copy, so every putExtra in initScreenSize
		// writes into the launching Intent's own extras.
		chatIntent = getIntent();

		// Must follow the assignment above, since initScreenSize writes into chatIntent.
		applyStatusBarTheme();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Logout happens only in this branch, so destroying a stale activity does not sign the
	    // newer one out.
	    if(ChatActivity.instance==this){
	    ChatActivity.instance=null;
	    EMChatManager.getInstance().logout();
	    }
	} 
	
	/**
	 * Plain chat with no item card. No EXTRA_CHAT_TYPE is set, so initScreenSize skips the card
	 * fields, and the product and order keys there fall back to 0 or null.
	 */
	public static void startChat(Activity activity)
	{
		Intent intent=new Intent(activity,ChatActivity.class);
		intent.putExtra("img_selected", 0);
		intent.putExtra("message_to", 0);
		activity.startActivity(intent);
		
	}
	/**
	 * Card from an order: the order id is the card id, the real order id is the title, and the
	 * grand total is the second description line. ordernumber and order_id keep their field types
	 * and are turned into text by extraAsString. order.product must be non-null.
	 */
	public static void startChatFromOrder(Activity activity,com.sh.wcc.rest.model.order.Order order,int productInlist)
	{
		Intent intent=new Intent(activity,ChatActivity.class);
		intent.putExtra(EXTRA_CHAT_TYPE, 3);
		intent.putExtra(EXTRA_CHAT_ITEM_ID, ""+order.order_id);
		intent.putExtra(EXTRA_CHAT_ITEM_IMG, order.product.image_url);
		intent.putExtra(EXTRA_CHAT_ITEM_TITLE, order.real_order_id);
		intent.putExtra(EXTRA_CHAT_ITEM_DESC, order.product.name);
		intent.putExtra(EXTRA_CHAT_ITEM_DESC2, order.total.formatted_grand_total);
		intent.putExtra("img_selected", 0);
		intent.putExtra("message_to", 1);
		intent.putExtra("mproductId", order.product.product_id);
		intent.putExtra("productName", order.product.brand_name);
		intent.putExtra("productInlist", productInlist);
		intent.putExtra("ordernumber", order.item_count);
		intent.putExtra("order_id", order.order_id);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
	/**
	 * Same keys as startChatFromOrder, but the card shows the first of the order's items and
	 * ordernumber is the item count. items must hold at least one entry, and productInlist is
	 * always 0 here.
	 */
	public static void startChatFromOrderDetail(Activity activity,OrderDetailResponse orderDetail)
	{
		Intent intent=new Intent(activity,ChatActivity.class);
		intent.putExtra(EXTRA_CHAT_TYPE, 3);
		intent.putExtra(EXTRA_CHAT_ITEM_ID,""+ orderDetail.order_id);
		intent.putExtra(EXTRA_CHAT_ITEM_IMG, orderDetail.items.get(0).product.image_url);
		intent.putExtra(EXTRA_CHAT_ITEM_TITLE, orderDetail.real_order_id);
		intent.putExtra(EXTRA_CHAT_ITEM_DESC,orderDetail.items.get(0).product.name);
		intent.putExtra(EXTRA_CHAT_ITEM_DESC2, orderDetail.total.formatted_grand_total);
		intent.putExtra("img_selected", 0);
		intent.putExtra("message_to", 1);
		intent.putExtra("mproductId", orderDetail.items.get(0).product.product_id);
		intent.putExtra("productName", orderDetail.items.get(0).product.brand_name);
		intent.putExtra("productInlist", 0);
		intent.putExtra("ordernumber", orderDetail.items.size());
		intent.putExtra("order_id", orderDetail.order_id);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
	/**
	 * Only this builder puts productInlist under "mproductInlist" and "ordernumber"/"order_id" as
	 * strings. initScreenSize also reads the other builders' keys and types. "type" 1 marks a product.
	 */
	public static void startChatFromProduct(Activity activity,ProductItem product,int productInlist)
	{
		Intent intent=new Intent(activity,ChatActivity.class);
		intent.putExtra(EXTRA_CHAT_TYPE, 3);
		intent.putExtra(EXTRA_CHAT_ITEM_ID, ""+product.product_id);
		intent.putExtra(EXTRA_CHAT_ITEM_IMG, product.image_url);
		intent.putExtra(EXTRA_CHAT_ITEM_TITLE, product.brand_name);
		intent.putExtra(EXTRA_CHAT_ITEM_DESC, product.name);
		intent.putExtra(EXTRA_CHAT_ITEM_DESC2, product.formatted_final_price);
		intent.putExtra("img_selected", 0);
		intent.putExtra("message_to", 1);
		intent.putExtra("mproductId", product.product_id);
		intent.putExtra("mproductInlist", productInlist);
		intent.putExtra("productName", product.name);
		intent.putExtra("ordernumber", "0");
		intent.putExtra("order_id", "");
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
	/**
	 * 注册
	 */
	private void registerInBackground(final String userName,
			final String password,final EMCallBack call) {
		// Starts a RegisterTask on its own thread so the call does not block the UI thread; the
		// callback goes to the task with the credentials.
		new Thread(new RegisterTask(this,userName,password,call)).start();
	}
	
	private void registerUser(String un){
		final String uName = un;
		// Must match the password passed to loginHuanxin in initScreenSize, since an account
		// registered here is later logged in with that same literal.
		final String uPwd = "CHAT_PASSWORD_PLACEHOLDER";
		registerInBackground(uName,uPwd,new RegisterCallback(this,uName));
	}

	/**
	 * Runs once per new fragment from applyStatusBarTheme. It copies the launch extras into the
	 * keys handed on to the fragment, then starts login for a known user or registration for a new
	 * one. The progress dialog shown here stays up until showChatFragment dismisses it.
	 */
	private void initScreenSize() {
		showProgressDialog();
		chatIntent.putExtra("userId",serviceUser);
		chatIntent.putExtra("showUserNick", true);
		
		if(getIntent().hasExtra(EXTRA_CHAT_TYPE)){
		chatIntent.putExtra(EXTRA_CHAT_TYPE, 3);
		chatIntent.putExtra(EXTRA_CHAT_ITEM_ID, ""+getIntent().getStringExtra(EXTRA_CHAT_ITEM_ID));
		chatIntent.putExtra(EXTRA_CHAT_ITEM_IMG, getIntent().getStringExtra(EXTRA_CHAT_ITEM_IMG));
		chatIntent.putExtra(EXTRA_CHAT_ITEM_TITLE, getIntent().getStringExtra(EXTRA_CHAT_ITEM_TITLE));
		chatIntent.putExtra(EXTRA_CHAT_ITEM_DESC, getIntent().getStringExtra(EXTRA_CHAT_ITEM_DESC));
		chatIntent.putExtra(EXTRA_CHAT_ITEM_DESC2, getIntent().getStringExtra(EXTRA_CHAT_ITEM_DESC2));
		chatIntent.putExtra("img_selected", 0);
		chatIntent.putExtra("message_to", 1);
		}
		chatIntent.putExtra("productId", getIntent().getIntExtra("mproductId", 0));
		// Product launches store this under "mproductInlist" and order launches under
		// "productInlist". The nested call tries the first key, then the second, then 0. For
		// example, startChatFromProduct with 4 gives 4, and startChatFromOrderDetail gives 0.
		chatIntent.putExtra("productInlist", getIntent().getIntExtra("mproductInlist", getIntent().getIntExtra("productInlist", 0)));
		chatIntent.putExtra("productName", getIntent().getStringExtra("productName"));
		// The product builder stores these as strings and the order builders as other types, so
		// both are read through extraAsString. For example, "0" stays "0", an int 3 becomes "3",
		// and an absent key gives null.
		chatIntent.putExtra("ordernumber", extraAsString(getIntent(), "ordernumber"));
		chatIntent.putExtra("order_id", extraAsString(getIntent(), "order_id"));
		chatIntent.putExtra("type",getIntent().getIntExtra("type", 0));

		// log in when the chat user is already registered, otherwise register it first
		if(WccApplication.isLoggedIn()){
			// A signed-in user with user_id 42 chats as "wconcept_42".
			chatUserId = "wconcept_"+WccApplication.getInstance().getUser().user_id;
			String input=ChatUserCache.getInstance().getRegisteredUsers();
			if(!TextUtils.isEmpty(input)&&input.contains(chatUserId))
			{
				loginHuanxin(chatUserId, "CHAT_PASSWORD_PLACEHOLDER");
			}else{
			registerUser(chatUserId);
			}
		}else{
			// Guests reuse a saved generated name when there is one; otherwise a new name is
			// generated and registered.
			if(TextUtils.isEmpty(ChatUserManager.getInstance().getSavedUserName())){
				registerUser(ChatUserManager.getInstance().generateUserName());
			}else{
				loginHuanxin(ChatUserManager.getInstance().getSavedUserName(), "CHAT_PASSWORD_PLACEHOLDER");
			}
		}
	}

	/**
	 * Reads a key whatever type it was stored with. Returns null when the Intent has no extras or
	 * the key is missing, and otherwise String.valueOf of the stored value.
	 */
	private static String extraAsString(Intent intent, String key) {
		Bundle extras = intent.getExtras();
		Object value = extras == null ? null : extras.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * Dismisses the dialog from initScreenSize and gives chatFragment the extras collected in
	 * chatIntent as its arguments. The fragment must already exist, which applyStatusBarTheme
	 * ensures.
	 */
	final void showChatFragment(){
		dismissProgressDialog();
		chatFragment.setArguments(chatIntent.getExtras());
		getSupportFragmentManager().beginTransaction().a(R.id.container,chatFragment).a();
	}

	/**
	 * Passes the credentials straight to chatFragment, so it needs the fragment created by
	 * applyStatusBarTheme.
	 */
	public void setFragmentCredentials(String userId,String userPass){
		chatFragment.setLoginInfo(userId,userPass);
	}

	public void loginHuanxin(final String userId,final String password){

		// Login is asynchronous; LoginCallback receives this activity and both credentials to act
		// on the result.
		EMChatManager.getInstance().login(userId, password, new LoginCallback(this, userId, password));
	}

	String serviceUser;
	/**
	 * Builds a fresh ChatFragment before initScreenSize, so the login that follows and
	 * showChatFragment both work with the new object.
	 */
	public void applyStatusBarTheme() {
		if (chatFragment != null) {
			getSupportFragmentManager().beginTransaction().a(chatFragment);
		}
		chatFragment = new ChatFragment();
		initScreenSize();
	}

	@Override
	public void onBackPressed() {
		// Back handling is left entirely to the fragment; super is not called, so the activity
		// does not finish here.
		chatFragment.onBackPressed();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates getIntent(), while chatIntent still holds the Intent from onCreate.
		setIntent(intent);
		String newUserId = intent.getStringExtra("userId");
		// Intents from the static builders carry no "userId", so getStringExtra returns null and
		// this branch finishes the activity and starts it again with the new Intent. Only an
		// Intent whose "userId" equals serviceUser reaches super a second time.
		if(!serviceUser.equals(newUserId))
		{
			this.finish();
			this.startActivity(intent);
		}else{
			super.onNewIntent(intent);
		}
	}

}
