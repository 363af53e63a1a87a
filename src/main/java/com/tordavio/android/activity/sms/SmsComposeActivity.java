/*
 * Screen for writing a text or picture message, either inside an existing conversation or to new
 * recipients. onCreate restores cameraUri, reads the intent extras, builds the views both flows
 * share, and then opens one of two views. The detail view loads the contact header and the thread,
 * and watches the message provider for changes. The new-message view builds the recipient input
 * and a flattened list of contact numbers. Attachments come back through onActivityResult and are
 * stored in mmsDraft. The static activityContext lets helper listeners and dialogs reach the
 * current instance, and onDestroy keeps unsent body text as a draft.
 */
package com.tordavio.android.activity.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.ChooseContactActivity;
import com.tordavio.android.application.Application;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactCard;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.util.BitmapUtils;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.ImageSize;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.ItemLongClickCallback;
import com.tordavio.android.view.NewSmsAutoCompleteListView;
import com.tordavio.android.view.SmsDetailListView;
import com.tordavio.android.widget.MenuDialog;
import com.tordavio.android.widget.MenuItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class SmsComposeActivity extends Activity {
    /**
     * Replaced by initComposeViews on every create, so it refers to the most recently created
     * instance until that instance is destroyed.
     */
    static Context activityContext = null;
    /**
     * Goes up in onStart and down in onStop, so it counts the instances that are currently
     * started, across the whole process.
     */
    static int activeInstanceCount = 0;

    boolean ready = true;
    /**
     * Set to true by showNewSmsView and to false by showDetailView; onDestroy reads it to decide
     * whether smsObserver was registered and must be unregistered.
     */
    boolean isNewSms;
    SmsDetailListView detailListView;

    /**
     * Taken from the intent. At 0, threadId and phoneNumber decide which view opens; any other
     * value always opens the detail view and is passed to the list through setFolderType.
     */
    int groupIndex;
    /**
     * 0 means no known conversation; lookupThreadId can fill it from phoneNumber before onCreate
     * chooses a view.
     */
    int threadId;
    /**
     * Is -1 when the extra is missing; 30002 makes loadRecipientEntries pull preselected contacts
     * from the Application list.
     */
    private int type;

    String phoneNumber;
    private String content;

    /**
     * Created empty only in showDetailView, so it stays null in the new-message flow.
     */
    List detailMessages;
    FrameLayout composeLayout;
    private FrameLayout detailLayout;
    private FrameLayout newComposeLayout;

    private ImageView avatarView;
    private TextView nameView;
    private TextView infoView;
    private ImageView detailButton;

    /**
     * Holds one button per addressee; addSelectedContacts clears and refills it through
     * addAddressee.
     */
    LinearLayout multipleAddresseeLayout;
    /**
     * One Contact per phone number of every stored contact, built by loadRecipientEntries.
     */
    List recipientEntries;
    List selectedEntries;
    /**
     * Contacts chosen as recipients; addSelectedContacts skips any contact whose primary phone is
     * already in this list.
     */
    List addressees;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a result with request code 2 can
     * still find the captured image after the activity is recreated.
     */
    Uri cameraUri;
    boolean inputValid = true;

    AlertDialog pendingDialog;

    SmsHelper threadHelper;

    private List contacts;

    /**
     * Collects the attachment photo bytes and uri plus any extra numbers; setMmsMode sets its
     * dirty flag.
     */
    ContactCard mmsDraft;
    ProgressDialog progressDialog;
    private MenuDialog menuDialog;
    private int[] menuIcons;
    private String[] menuTexts;

    private Uri attachmentUri;

    /**
     * Created in showDetailView and removed from its listeners in onDestroy; it stays null in the
     * new-message flow.
     */
    private ComposeDataListener smsSyncTask;
    private ComposeContentObserver smsObserver;

    private ImageButton attachmentButton;
    private ImageButton sendButton;
    EditText detailEdit;

    /******************************************Subject******************************************/
    FrameLayout subjectLayout;
    EditText subjectEdit;
    TextView subjectText;
    private TextWatcher subjectWatcher = new ComposeBodyTextWatcher(this);

    /********************************************Attachment*************************************/
    private LinearLayout attachmentLayout;
    private ImageView attachmentView;
    private Button attachmentChangeButton;
    private Button attachmentDeleteButton;
    private View.OnClickListener attachmentChangeListener = new ComposeHelperClickListener(this);
    private View.OnClickListener attachmentDeleteListener = new ComposeResetClickListener(this);

    /******************************************Listener********************************************/
    private View.OnClickListener attachmentListener = new SmileyPickerClickListener(this);
    AdapterView.OnItemClickListener addresseeItemClickListener = new SmileyItemClickListener(this);
    private View.OnClickListener sendListener = new SendClickListener(this);
    private MenuItemClickListener menuItemListener = new ComposeOptionsListener(this);
    private View.OnClickListener detailBackListener = new ComposeCloseListener(this);

 /******************************************Add Addressee Listener********************************************/
    private final int CONTACT_REQUEST_CODE = 10086;
    EditText addresseeNumberInput;
    TextView addresseeText;
    NewSmsAutoCompleteListView addresseeListView;
    Handler handler = new Handler();
    final Runnable updateRunnable = new ComposeRefreshTask(this);
    private ItemLongClickCallback suggestionListener = new AddresseeSuggestionClickListener(this);
    private TextWatcher numberWatcher = new AddresseeTextWatcher(this);
    private View.OnTouchListener suggestionTouchListener = new ComposeTouchListener(this);
    private View.OnFocusChangeListener numberFocusListener = new AddresseeFocusListener(this);
    private View.OnClickListener addresseeRemoveListener = new AddresseeButtonClickListener(this);
    private Button addresseeButton;

/***********************************************Add Addressee Ui*****************************************/
    FrameLayout addresseeEditBg;
    private LinearLayout addresseeBg;
    private ImageView addresseeMultiSelect;
    private View.OnClickListener multiSelectListener = new ComposeActionClickListener(this);

    /**
     * Overwrites all five intent-derived fields. onNewIntent depends on this and restores only
     * phoneNumber afterwards.
     */
    private void readIntentExtras(Intent intent) {
        groupIndex = 0;
        phoneNumber = null;
        threadId = 0;
        content = null;

        // Missing extras fall back to 0, null or -1, so a bare intent leaves groupIndex 0,
        // threadId 0 and no number, and onCreate opens the new-message view.
        groupIndex = intent.getIntExtra("groupIndex", 0);
        phoneNumber = intent.getStringExtra("phoneNumber");
        threadId = intent.getIntExtra("threadId", 0);
        content = intent.getStringExtra("content");
        type = intent.getIntExtra("type", -1);
    }

    /**
     * Callers must set attachmentUri first, because the attach branch copies it into mmsDraft
     * together with the JPEG bytes. Any other input clears the uri and hides the panel but leaves
     * mmsDraft as it is.
     */
    final void setAttachmentBitmap(Bitmap attachment, boolean isAttached) {
        if (isAttached && attachment != null) {
            byte[] compressedImage = BitmapUtils.toJpegBytes(attachment);
            attachmentView.setImageBitmap(attachment);
            mmsDraft.setPhotoUri(attachmentUri);
            mmsDraft.setPhotoData(compressedImage);
            attachmentLayout.setVisibility(View.VISIBLE);
        } else {
            attachmentUri = null;
            attachmentView.setImageBitmap(null);
            attachmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one button per call and writes the addressees count into the label, so the contact must
     * already be in addressees. For example, after the third add the label reads the localized
     * label text followed by " : 3". addresseeButton keeps only the most recent button.
     */
    void addAddressee(String text) {
        // Uses the static activityContext, which initComposeViews has already set by this point.
        addresseeButton = new Button(activityContext);
        addresseeButton.setText(text);
        addresseeButton.setTextColor(Color.WHITE);
        addresseeButton.setOnClickListener(addresseeRemoveListener);
        addresseeButton.setBackgroundResource(R.drawable.sms_new_add_addressee_button);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.leftMargin=5;
        params.topMargin = 2;
        params.bottomMargin = 2;

        multipleAddresseeLayout.addView(addresseeButton,params);
        addresseeText.setText(activityContext.getString(R.string.new_sms_addressee) + " : " + addressees.size());
    }

    /**
     * Must run after readIntentExtras, because it copies content into the body field. It must also
     * run before showDetailView or showNewSmsView, which use threadHelper, activityContext and
     * detailEdit.
     */
    private void initComposeViews() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activityContext = this;

        threadHelper = new SmsHelper(activityContext);

        subjectLayout = (FrameLayout) findViewById(R.id.sms_compose_subject_layout);
        subjectEdit = (EditText) findViewById(R.id.sms_compose_subject_edit);
        subjectEdit.addTextChangedListener(subjectWatcher);
        subjectText = (TextView) findViewById(R.id.sms_compose_subject_text);

        attachmentButton = (ImageButton) findViewById(R.id.detail_attachment);
        attachmentButton.setOnClickListener(attachmentListener);
        detailEdit = (EditText) findViewById(R.id.detail_edit);
        // Prefills the body from the content extra and puts the cursor at the end; a 5-character
        // text gives selection 5.
        if (content != null) {
            detailEdit.setText(content);
            detailEdit.setSelection(content.length());
        }
        sendButton = (ImageButton) findViewById(R.id.detail_send);
        sendButton.setOnClickListener(sendListener);

        mmsDraft = new ContactCard(activityContext);
        progressDialog = new ProgressDialog(activityContext);

        // The three icons pair by index with the three strings of the sms_compose_menu array.
        menuIcons = new int[] { R.drawable.contact_view_menuedit, R.drawable.sms_menu_attachment, R.drawable.sms_menu_expression };
        menuTexts = getResources().getStringArray(R.array.sms_compose_menu);

        menuDialog = new MenuDialog(activityContext, menuIcons, menuTexts);
        menuDialog.setItemClickListener(menuItemListener);
        menuDialog.setOnKeyListener(new ComposeKeyListener(this));

        attachmentLayout = (LinearLayout) findViewById(R.id.sms_compose_attachment_layout);
        // Alpha 200 out of 255 makes the attachment panel background partly see-through.
        attachmentLayout.getBackground().setAlpha(200);
        attachmentView = (ImageView) findViewById(R.id.sms_compose_attachment_view);
        attachmentChangeButton = (Button) findViewById(R.id.sms_compose_attachment_change);
        attachmentChangeButton.setOnClickListener(attachmentChangeListener);
        attachmentDeleteButton = (Button) findViewById(R.id.sms_compose_attachment_delete);
        attachmentDeleteButton.setOnClickListener(attachmentDeleteListener);
    }

    /**
     * Builds a fresh two-item menu (picture, camera) on each call. The local menuIcons hides the
     * field of the same name, so the options menu keeps its own icons.
     */
    final void showAttachmentMenu() {
        int[] menuIcons = new int[] { R.drawable.mms_attachment_picture_icon, R.drawable.mms_attachment_camera_icon };
        String[] texts = activityContext.getResources().getStringArray(R.array.sms_compose_attachment);

        MenuDialog attachmentMenu = new MenuDialog(activityContext, menuIcons, texts);
        attachmentMenu.setItemClickListener(new AttachmentPickerListener(this));
        attachmentMenu.showWithTitle(null);
    }

    private void showDetailView() {
        isNewSms = false;

        // The header views must be found before loadContactDetail, which writes into them.
        detailLayout = (FrameLayout) findViewById(R.id.sms_compose_detail_layout);
        detailLayout.setVisibility(View.VISIBLE);

        avatarView = (ImageView) findViewById(R.id.detail_avatar);
        nameView = (TextView) findViewById(R.id.detail_name);
        infoView = (TextView) findViewById(R.id.detail_info);
        detailButton = (ImageView) findViewById(R.id.detail_button);

        detailButton.setImageResource(R.drawable.common_detail_return);
        detailButton.setBackgroundResource(R.drawable.common_bg);
        detailButton.setOnClickListener(detailBackListener);

        detailListView = (SmsDetailListView) findViewById(R.id.sms_detail_listview);
        detailListView.setFolderType(groupIndex);

        detailMessages = new ArrayList();

        loadContactDetail();
        startBackgroundLoad();

        smsObserver = new ComposeContentObserver(this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://mms-sms"), false, smsObserver);
        smsSyncTask = new ComposeDataListener(this);
        // The task registers itself under the "sms" key; onDestroy removes it with the same
        // object.
        smsSyncTask.addListener("sms", smsSyncTask);
    }

    /**
     * When no number was passed, the address is looked up by threadId. ContactInfo.matches then
     * fills the name and photo from the cached contacts, and a failed match shows the unknown
     * label.
     */
    private void loadContactDetail() {
        if (phoneNumber == null) {
            phoneNumber = threadHelper.getAddressById(threadId);
        }

        ContactInfo contactInfo = new ContactInfo();
        contacts = ContactManager.getInstance(getApplicationContext()).getContacts();
        if (contactInfo.matches(phoneNumber, contacts)) {
            nameView.setText(contactInfo.getDisplayName());
            if (contactInfo.getPhoto() != null) {
                // The photo bytes are decoded and cut down to a 70 by 70 thumbnail; if scaling
                // returns null, the default avatar is used instead.
                Bitmap avatar = BitmapFactory.decodeByteArray(contactInfo.getPhoto(), 0, contactInfo.getPhoto().length);
                Bitmap scaledAvatar = BitmapUtils2.createThumbnail(avatar, 70f, 70f, 20);
                if (scaledAvatar != null) {
                    avatarView.setImageBitmap(scaledAvatar);
                } else {
                    avatarView.setImageResource(R.drawable.default_avatar_big);
                }
            } else {
                avatarView.setImageResource(R.drawable.default_avatar_big);
            }
        } else {
            nameView.setText(activityContext.getResources().getString(R.string.unknown));
            avatarView.setImageResource(R.drawable.default_avatar_big);
        }

        detailButton.setVisibility(View.VISIBLE);
        infoView.setText(phoneNumber);
    }

    /**
     * Callable again later; a RejectedExecutionException from execute is printed and swallowed, so
     * the screen keeps running without that load.
     */
    final void startBackgroundLoad() {
        try {
            ComposeLoadTask loader = new ComposeLoadTask(this);
            loader.execute();
        } catch (RejectedExecutionException err) {
            err.printStackTrace();
        }
    }

/***********************************************Add Addressee Ui*****************************************/
    private void showNewSmsView() {
        // A preset number goes into the input field and hides the count label.
        isNewSms = true;

        composeLayout = (FrameLayout) findViewById(R.id.sms_compose_layout);
        newComposeLayout = (FrameLayout) findViewById(R.id.sms_compose_new_layout);
        newComposeLayout.setVisibility(View.VISIBLE);

        addresseeBg = (LinearLayout) findViewById(R.id.addressee_bg);
        addresseeBg.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
        addresseeEditBg = (FrameLayout) findViewById(R.id.addressee_edit_bg);
        addresseeText = (TextView) findViewById(R.id.addressee_text);
        addresseeNumberInput = (EditText) findViewById(R.id.addressee_number_input);
        if (!TextUtils.isEmpty(phoneNumber)) {
            addresseeText.setVisibility(View.GONE);
            addresseeNumberInput.setText(phoneNumber);
        }
        addresseeNumberInput.addTextChangedListener(numberWatcher);
        addresseeNumberInput.setOnFocusChangeListener(numberFocusListener);

        addresseeMultiSelect = (ImageView) findViewById(R.id.addressee_multiple_select);
        addresseeMultiSelect.setOnClickListener(multiSelectListener);
        multipleAddresseeLayout = (LinearLayout) findViewById(R.id.multiple_addressee);

        addresseeListView = new NewSmsAutoCompleteListView(activityContext);
        addresseeListView.setVisibility(View.GONE);
        addresseeListView.setClickHandler(suggestionListener);
        addresseeListView.setOnTouchListener(suggestionTouchListener);

        // These lists must exist before loadRecipientEntries and addSelectedContacts, which write
        // into them.
        recipientEntries = new ArrayList();
        selectedEntries = new ArrayList();
        addressees = new ArrayList();
        loadRecipientEntries();
    }
/***********************************************Add Addressee Ui*****************************************/

    private void loadRecipientEntries() {
        // Flattens contacts into one entry per phone number. A contact with two numbers yields two
        // entries that share its revision, name, photo and organization.
        contacts = ContactManager.getInstance(getApplicationContext()).getContacts();
        if (contacts != null) {
            for (Object loop : contacts) {
                Contact contact = (Contact) loop;
                if (contact.getPhones() != null) {
                    for (PhoneEntry phone : contact.getPhones()) {
                        Contact entry = new Contact();
                        entry.setRevision(contact.getRevision());
                        entry.setDisplayName(contact.getDisplayName());
                        entry.setPrimaryPhone(phone.getNumber());
                        entry.setPhoto2(contact.getPhoto2());
                        entry.setOrganization2(contact.getOrganization2());
                        recipientEntries.add(entry);
                    }
                }
            }
            // Drops the reference once flattening is done, so later code reads recipientEntries
            // rather than this field.
            contacts = null;
        }

        if (type == 30002) {
            addSelectedContacts();
        }
    }

    /**
     * Merges the contacts stored on the Application into addressees, then rebuilds every button
     * from scratch so none appears twice. For example, if addressees holds A (111) and the list
     * holds A (111) and B (222), only B is added and two buttons are shown.
     */
    private void addSelectedContacts() {
        List list = ((Application) getApplication()).getList();
        if (list != null) {
            List numbers = new ArrayList();
            for (Object value : addressees) {
                numbers.add(((Contact) value).getPrimaryPhone());
            }
            for (Object loop : list) {
                Contact contact = (Contact) loop;
                if (!numbers.contains(contact.getPrimaryPhone())) {
                    addressees.add(contact);
                }
            }
            multipleAddresseeLayout.removeAllViews();
            for (Object value : addressees) {
                addAddressee(((Contact) value).getDisplayName());
            }
            // Moves the focus to the body once the recipients are in place.
            detailEdit.requestFocus();
        }
    }

    final void showNumberExistsDialog() {
        new AlertDialog.Builder(activityContext)
                .setTitle(activityContext.getResources().getString(R.string.new_sms_number_exist))
                .setPositiveButton(activityContext.getResources().getString(R.string.ok_button), new ComposeNoOpDialogListener(this))
                .show();
    }

    /**
     * Clears old selections before opening the picker with type 30001. onActivityResult merges the
     * result under CONTACT_REQUEST_CODE.
     */
    final void startContactPicker() {
        clearSelectedContacts();
        Intent intent = new Intent();
        intent.setClass(this, ChooseContactActivity.class);
        intent.putExtra("type", 30001);
        startActivityForResult(intent, CONTACT_REQUEST_CODE);
    }

    public EditText getDetailEdit() {
        return detailEdit;
    }

    /**
     * Both branches store the flag in mmsDraft; they differ only in which switch message is shown.
     */
    public void setMmsMode(boolean flag) {
        if (flag) {
            mmsDraft.setDirty(flag);
            Toast.makeText(activityContext, R.string.sms_changing_mms, Toast.LENGTH_SHORT).show();
        } else {
            mmsDraft.setDirty(flag);
            Toast.makeText(activityContext, R.string.mms_changing_sms, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onCreate calls this only when threadId is 0 and a number is known; a result above 0 opens
     * the detail view.
     */
    public void lookupThreadId() {
        threadId = threadHelper.getThreadIdByAddress(phoneNumber);
    }

    /**
     * Closes this screen, then opens compose again through SmsHelper with 0, the current
     * groupIndex and the first phone in mmsDraft.
     */
    public void finishWithResult() {
        finish();
        new SmsHelper(this).startComposeActivity(0, groupIndex, mmsDraft.getFirstPhone(), null);
    }

    /**
     * Needs showNewSmsView to have run, since selectedEntries and addresseeListView are only
     * created there.
     */
    public void clearSelectedContacts() {
        selectedEntries.clear();
        if (addresseeListView.getAdapter() != null) {
            addresseeListView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", resultCode + "");
        super.onActivityResult(requestCode, resultCode, data);

        // The contact-picker result is merged whatever the result code, because
        // addSelectedContacts reads the list stored on the Application.
        if (requestCode == CONTACT_REQUEST_CODE) {
            addSelectedContacts();
        }

        if (resultCode == RESULT_OK) {
            // Rebuilds the draft card if it is missing, for attachment results only.
            if ((requestCode != CONTACT_REQUEST_CODE) && (mmsDraft == null)) {
                mmsDraft = new ContactCard(activityContext);
            }

            // Code 1 takes the uri from the result data and keeps the previous uri when there is
            // none. Code 2 uses cameraUri, and any other code clears the uri.
            if (1 == requestCode) {
                if (data != null && data.getData() != null) {
                    attachmentUri = data.getData();
                }
            } else if (2 == requestCode) {
                attachmentUri = cameraUri;
            } else {
                attachmentUri = null;
            }

            // An attachment switches the draft to MMS mode. The image size is read first and then
            // passed to the loader to scale the bitmap.
            if (attachmentUri != null) {
                setMmsMode(true);
                ImageSize imageSize = BitmapUtils.readImageSize(activityContext, attachmentUri);
                Bitmap scaledImage = BitmapUtils.loadScaledBitmap(activityContext, attachmentUri, imageSize, false);
                setAttachmentBitmap(scaledImage, true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * Decides the view. With groupIndex 0, threadId 0 and number "123", a lookup that returns 7
     * opens the detail view of thread 7, while a lookup that returns 0 opens the new-message view.
     * A nonzero groupIndex always opens the detail view.
     */
    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
        // Restores the camera target saved by onSaveInstanceState before the extras are read.
        if (data != null) {
            cameraUri = data.getParcelable("cameraUri");
        }
        setContentView(R.layout.sms_compose_fram);

        readIntentExtras(getIntent());

        initComposeViews();

        if (groupIndex == 0) {
            if (threadId == 0 && phoneNumber != null) {
                lookupThreadId();
            }
            if (threadId > 0) {
                showDetailView();
            } else {
                showNewSmsView();
            }
        } else {
            showDetailView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item so the system menu can open, which leads to onMenuOpened and the custom
        // MenuDialog.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A draft is saved only when both the body text and the number are non-empty.
        String unsent = detailEdit.getText().toString();
        if (!(TextUtils.isEmpty(unsent)) && !(TextUtils.isEmpty(phoneNumber))) {
            MessageInfo draft = new MessageInfo();
            draft.setCount(1);
            draft.setSender(phoneNumber);
            draft.setRecipient(unsent);
            draft.setSize(1);
            draft.setStatus(3);
            draft.setDate(new Date());
            draft.setType("sms");

            ContactService cs = new ContactService(activityContext);
            cs.saveMessage(draft, phoneNumber, 1);
            cs.commit();

            Toast.makeText(activityContext, R.string.sms_save_draft, Toast.LENGTH_SHORT).show();
        }

        // Empties the shared Application list, so the next picker session starts without these
        // contacts.
        if (((Application) getApplication()).getList() != null) {
            ((Application) getApplication()).getList().clear();
        }

        if (detailListView != null) {
            detailListView.notifyCallback();
        }

        // The observer is registered only in the detail flow, so unregistering it is limited to
        // that case.
        if (!isNewSms) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (smsSyncTask != null) {
            smsSyncTask.removeListener(smsSyncTask);
        }
        // Clears the static reference only if it still points here, so a newer instance keeps its
        // own.
        if (activityContext == this) {
            activityContext = null;
        }
    }

    /**
     * The screen in front is the one the static activityContext refers to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityContext = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back first closes a visible suggestion list and consumes the key; otherwise it is
        // handled as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (addresseeListView != null) && (addresseeListView.getVisibility() == View.VISIBLE)) {
            addresseeListView.setVisibility(View.GONE);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Returns false so the system menu is not shown and the MenuDialog appears in its place. When
     * the dialog is null it is only created here, so it first shows on the next opening.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        if (menuDialog == null) {
            menuDialog = new MenuDialog(activityContext, menuIcons, menuTexts);
        } else {
            menuDialog.showWithTitle(null);
        }

        return false;
    }

    /**
     * Reads the new extras only to add their number to mmsDraft. It puts the old phoneNumber back
     * and then restarts compose; groupIndex, threadId, content and type keep the new values.
     */
    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        String currentNumber = phoneNumber;
        readIntentExtras(data);
        mmsDraft.addContact(phoneNumber);
        phoneNumber = currentNumber;
        finishWithResult();
    }

    @Override
    protected void onPause() {
        // Closes the options dialog so it does not stay over the paused screen; initComposeViews
        // has always created it by this point.
        if (menuDialog.isShowing()) {
            menuDialog.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        ++activeInstanceCount;
        super.onStart();
    }

    @Override
    protected void onStop() {
        --activeInstanceCount;
        super.onStop();
    }
}
