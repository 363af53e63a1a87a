/*
 * Lets the user edit a profile card split into four sections (personal details, phones, other
 * contact ways and e-mails) and upload it. onCreate binds the views and loads label and type
 * string arrays into parallel lists of the options each section still offers. It then fills the
 * form from a cached profile through populateFields. Every form row is built by
 * addEntryRowWithType and recorded in entryRows; adding a personal, contact-way or e-mail field
 * removes its option from the matching lists, so each of those types appears once. The save button
 * runs buildProfile over entryRows and hands the mapped result to CardEditTask while a progress
 * dialog is shown.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.api.CameraLauncher;
import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.gmip.converter.UserInfoMapper;
import com.tordavio.android.gmip.data.ump.ContactLabel;
import com.tordavio.android.gmip.data.ump.ContactName;
import com.tordavio.android.gmip.support.ProfileStore;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.util.ThemeHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CardEditActivity
  extends Activity
  implements View.OnClickListener
{
  private static final int REQUEST_CAMERA = 256;
  private static final int REQUEST_GALLERY = 257;
  /**
   * Type keys for the contact-way section, index-aligned with contactWayLabels; typeToLabel
   * searches it.
   */
  private String[] contactWayTypes;
  /**
   * Labels of contact-way types not yet on the form, kept index-aligned with contactWayTypeList;
   * the add-contact dialog offers them, and the list shrinks as rows are added, hiding
   * addContactButton when empty.
   */
  ArrayList contactWayLabelList;
  ArrayList contactWayTypeList;
  
  /**
   * Target width and height of the avatar; the scaling calls below pass the same 70 as a literal.
   */
  private final float avatarSize = 70.0F;
  private ImageButton addPhoneButton;
  private EditText nameEdit;
  /**
   * Refers to the same array as personalLabels (assigned in onCreate), so typeToLabel returns the
   * fixed personal label even after personalLabelList has shrunk.
   */
  private String[] personalLabelAlias;
  private Button saveButton;
  private ImageView avatarView;
  String[] phoneTypes;
  private String[] contactWayLabels;
  private String[] personalLabels;
  private String[] personalTypes;
  private String[] emailLabels;
  private String[] emailTypes;
  /**
   * Avatar kept for saving; buildProfile compresses it to JPEG when it is non-null.
   */
  private Bitmap avatarBitmap;
  ArrayList emailTypeList;
  ArrayList emailLabelList;
  ImageButton addPersonalButton;
  ImageButton addContactButton;
  LinearLayout phoneLayout;
  LinearLayout contactLayout;
  /**
   * Personal types still offered, index-aligned with personalLabelList; removeInfoAt and
   * removePersonalEntry remove the same index from both lists.
   */
  ArrayList personalTypeList;
  ArrayList personalLabelList;
  ImageButton addEmailButton;
  LinearLayout personalLayout;
  LinearLayout emailLayout;
  /**
   * Replaced on every buildProfile call; setProfileField and setProfileIntField write into it, so
   * it must be assigned before they run.
   */
  private ContactBuilder contactData;
  int defaultBirthYear = 1980;
  String[] phoneLabels;
  Context context;
  int pendingCount = 0;
  int defaultOrder = 1;
  ProgressDialog progressDialog;
  CameraLauncher photoPicker;
  /**
   * Mobile numbers gathered while loading, so they can be sorted by index and added after the
   * other phones.
   */
  private ArrayList mobileEntries;
  /**
   * One FieldEntry per row on the form, in the order rows were added; buildProfile reads the
   * entered values from here.
   */
  List entryRows = new ArrayList();
  Handler handler = new CardEditHandler(this);
  /**
   * Single listener shared by every row's delete icon.
   */
  private View.OnClickListener deleteListener = new RemoveEntryClickListener(this);
  /**
   * Set while loading to one past the index of the last mobile number met; e.g. indices 0 then 2
   * leave 3.
   */
  int mobileCount = 0;
  
  /**
   * Reads the raw "profile" property only to see whether a profile is stored, and closes the DAO
   * before ProfileStore loads it. With nothing stored it returns null, and populateFields then
   * leaves the form empty.
   */
  private ContactBuilder loadCachedProfile()
  {
    PropertyDao dao = new PropertyDao(this.context);
    byte[] result = (byte[])dao.getProperty("profile");
    dao.close();
    if (result == null) {
      return null;
    }
    return ProfileStore.loadProfile(this.context);
  }
  
  /**
   * Pads to two digits: 7 gives "07", 12 gives "12".
   */
  String formatTwoDigits(int number)
  {
    return number >= 10 ? 
      String.valueOf(number) : 
      "0" + String.valueOf(number);
  }
  
  /**
   * Searches the personal, contact-way and e-mail type arrays in that order and returns the label
   * at the first matching index. A type found in none of them falls back to the last e-mail label.
   */
  String typeToLabel(String type)
  {
    int index;
    for (index = 0; index < this.personalTypes.length; index++) {
      if (this.personalTypes[index].equals(type)) {
        return this.personalLabelAlias[index];
      }
    }
    for (index = 0; index < this.contactWayTypes.length; index++) {
      if (this.contactWayTypes[index].equals(type)) {
        return this.contactWayLabels[index];
      }
    }
    for (index = 0; index < this.emailTypes.length; index++) {
      if (this.emailTypes[index].equals(type)) {
        return this.emailLabels[index];
      }
    }
    return this.emailLabels[(this.emailLabels.length - 1)];
  }
  
  /**
   * Adds a personal row for the option at index in the still-offered lists, with a 150-character
   * limit and input type 32. It then drops that option so it is not offered again and hides the
   * add button once no personal options remain. Both lists are read before removal because removal
   * shifts later indices.
   */
  final void removePersonalEntry(int index, String value)
  {
    addEntryRowWithType(0, 150, this.personalLayout, "personal", (String)this.personalTypeList.get(index), 
        (String)this.personalLabelList.get(index), value, 32);
    this.personalLabelList.remove(index);
    this.personalTypeList.remove(index);
    if (this.personalLabelList.size() == 0) {
      this.addPersonalButton.setVisibility(View.GONE);
    }
  }
  
  /**
   * Keeps a 70x70 scaled copy for saving, while the view shows the bitmap passed in after
   * BitmapUtils2.roundBitmap.
   */
  private void setAvatar(Bitmap bitmap)
  {
    this.avatarBitmap = BitmapUtils2.scaleBitmap(
      bitmap, 70.0F, 70.0F);
    this.avatarView.setImageBitmap(BitmapUtils2.roundBitmap(bitmap, 20));
  }
  
  /**
   * A null profile leaves the form untouched.
   */
  private void populateFields(ContactBuilder data)
  {
    if (data == null) {
      return;
    }
    // Stored photo bytes are decoded, then scaled and rounded for display. If that yields null, or
    // no photo is stored, the default avatar is shown instead. The decoded full-size bitmap stays
    // in avatarBitmap for saving.
    if ((data.getData() != null) && (data.getData().length > 0))
    {
      this.avatarBitmap = null;
      byte[] photo = data.getData();
      this.avatarBitmap = BitmapFactory.decodeByteArray(photo, 
        0, photo.length);
      Bitmap scaledBitmap = BitmapUtils2.scaleRoundBitmap(
        this.avatarBitmap, 70.0F, 70.0F, 20);
      if (scaledBitmap != null) {
        this.avatarView.setImageBitmap(scaledBitmap);
      } else {
        this.avatarView.setBackgroundResource(R.drawable.default_avatar_big);
      }
    }
    else
    {
      this.avatarView.setBackgroundResource(R.drawable.default_avatar_big);
    }
    if ((data.getDisplayName() != null) && (data.getDisplayName().length() > 0)) {
      this.nameEdit.setText(data.getDisplayName());
    }
    // Personal fields are checked from index 5 down to 0, so each removeInfoAt call only shifts
    // options already handled. Going upwards, removing index 0 first would move the option read at
    // index 1 to index 0. The indices assume the order of the information_label and
    // information_type arrays. The search key is shown as the "position" row.
    if ((data.getSearchKey() != null) && (data.getSearchKey().length() > 0))
    {
      addEntryRow(0, 100, this.personalLayout, "personal", 
        "position", (String)this.personalLabelList.get(5), 
        data.getSearchKey());
      removeInfoAt(5);
    }
    if ((data.getOrganization() != null) && (data.getOrganization().length() > 0))
    {
      addEntryRow(0, 100, this.personalLayout, "personal", 
        "organization", (String)this.personalLabelList.get(4), 
        data.getOrganization());
      removeInfoAt(4);
    }
    if ((data.getBirthday() != null) && (data.getBirthday().length() > 0))
    {
      addEntryRow(0, 100, this.personalLayout, "personal", "birthday", 
        (String)this.personalLabelList.get(3), 
        data.getBirthday());
      removeInfoAt(3);
    }
    if ((data.getNotes() != null) && (data.getNotes().length() > 0))
    {
      addEntryRow(0, 100, this.personalLayout, "personal", 
        "notes", (String)this.personalLabelList.get(2), 
        data.getNotes());
      removeInfoAt(2);
    }
    if ((data.getHomeAddress() != null) && (data.getHomeAddress().length() > 0))
    {
      addEntryRow(0, 100, this.personalLayout, "personal", 
        "homeAddress", (String)this.personalLabelList.get(1), 
        data.getHomeAddress());
      removeInfoAt(1);
    }
    if ((data.getWorkAddress() != null) && (data.getWorkAddress().length() > 0))
    {
      addEntryRow(0, 100, this.personalLayout, "personal", 
        "workAddress", (String)this.personalLabelList.get(0), 
        data.getWorkAddress());
      removeInfoAt(0);
    }
    // Phones with an empty number are skipped. The other non-mobile types are added at once with a
    // 50-character limit and input type 3 (phone), each using its own phoneLabels slot, while
    // mobiles are deferred. Number types other than the six listed are dropped.
    if (data.getPhones() != null)
    {
      Iterator phoneIterator = data.getPhones().iterator();
      while (phoneIterator.hasNext())
      {
        ContactName phone = (ContactName)phoneIterator.next();
        if (phone.getNumber().length() > 0) {
          if (phone.getNumberType().equals("mobile"))
          {
            this.mobileCount = phone.getIndex();
            this.mobileCount += 1;
            this.mobileEntries.add(phone);
          }
          else if (phone.getNumberType().equals("homephone"))
          {
            addEntryRowWithType(phone.getIndex(), 50, this.phoneLayout, "phone", 
              "homePhone", this.phoneLabels[1], 
              phone.getNumber(), 3);
          }
          else if (phone.getNumberType().equals("workphone"))
          {
            addEntryRowWithType(phone.getIndex(), 50, this.phoneLayout, "phone", 
              "workPhone", this.phoneLabels[2], 
              phone.getNumber(), 3);
          }
          else if (phone.getNumberType().equals("workfax"))
          {
            addEntryRowWithType(phone.getIndex(), 50, this.phoneLayout, "phone", 
              "workFax", this.phoneLabels[3], 
              phone.getNumber(), 3);
          }
          else if (phone.getNumberType().equals("homefax"))
          {
            addEntryRowWithType(phone.getIndex(), 50, this.phoneLayout, "phone", 
              "homeFax", this.phoneLabels[4], 
              phone.getNumber(), 3);
          }
          else if (phone.getNumberType().equals("other"))
          {
            addEntryRowWithType(phone.getIndex(), 50, this.phoneLayout, "phone", 
              "other", this.phoneLabels[5], 
              phone.getNumber(), 3);
          }
        }
      }
    }
    // Mobile numbers are shown last, ordered by their index
    if ((this.mobileEntries != null) && (this.mobileEntries.size() != 0))
    {
      Collections.sort(this.mobileEntries, new IdComparator(this));
      Iterator mobileIterator = this.mobileEntries.iterator();
      while (mobileIterator.hasNext())
      {
        ContactName phone = (ContactName)mobileIterator.next();
        // Each sorted mobile keeps its stored index as the row id, so the one with index 0 gets no
        // delete icon (see addEntryRowWithType).
        addEntryRowWithType(phone.getIndex(), 50, 
          this.phoneLayout, "phone", "mobile", 
          this.phoneLabels[0], phone.getNumber(), 3);
      }
    }
    // Details with empty values are skipped. E-mail kinds go to the e-mail section with 150
    // characters and input type 32. Any other kind goes to the contact-way section with 100
    // characters and the input type from inputTypeFor. Labels come from typeToLabel in both cases.
    if ((data.getDetails() != null) && (data.getDetails().size() > 0))
    {
      Iterator detailIterator = data.getDetails().iterator();
      while (detailIterator.hasNext())
      {
        ContactLabel contactWay = (ContactLabel)detailIterator.next();
        if (contactWay.getValue().length() > 0)
        {
          if (contactWay.getKind().equals("email"))
          {
            addEntryRowWithType(contactWay.getIndex(), 
              150, 
              this.emailLayout, "email", 
              contactWay.getType(), 
              typeToLabel(contactWay.getType()), 
              contactWay.getValue(), 32);
            // Removes the loaded type from the e-mail options so the add dialog cannot offer it
            // again, and hides the add button when none remain.
            if ((this.emailLabelList != null) && (this.emailLabelList.size() != 0)) {
              for (int k = 0; k < this.emailTypeList.size(); k++) {
                if (contactWay.getType().equals(this.emailTypeList.get(k)))
                {
                  this.emailTypeList.remove(k);
                  this.emailLabelList.remove(k);
                  if (this.emailLabelList.size() == 0) {
                    this.addEmailButton.setVisibility(View.GONE);
                  }
                }
              }
            }
          }
          else
          {
            addEntryRowWithType(contactWay.getIndex(), 
              100, 
              this.contactLayout, "contactway", 
              contactWay.getType(), 
              typeToLabel(contactWay.getType()), 
              contactWay.getValue(), 
              inputTypeFor(contactWay.getType()));
            // Removes the loaded type from the contact-way options in the same way, hiding
            // addContactButton once the list is empty.
            if ((this.contactWayLabelList != null) && (this.contactWayLabelList.size() != 0)) {
              for (int k = 0; k < this.contactWayTypeList.size(); k++) {
                if (contactWay.getType().equals(this.contactWayTypeList.get(k)))
                {
                  this.contactWayTypeList.remove(k);
                  this.contactWayLabelList.remove(k);
                  if (this.contactWayLabelList.size() == 0) {
                    this.addContactButton.setVisibility(View.GONE);
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Input type per contact-way type: "msn" gives 32 (e-mail), "blog" gives 160 (web), "qq" gives 2
   * (number), and any unlisted type gives 1 (text).
   */
  private int inputTypeFor(String type)
  {
    return (
      ("qq".equals(type)) || 
      ("wangwang".equals(type)) ? 
      2 : 
      ("blog".equals(type)) || 
      ("hi".equals(type)) || 
      ("rss".equals(type)) || 
      ("website".equals(type)) || 
      ("sina_link".equals(type)) || 
      ("qqblog_link".equals(type)) || 
      ("qq_link".equals(type)) || 
      ("wy163_link".equals(type)) || 
      ("douban_link".equals(type)) || 
      ("renren_link".equals(type)) || 
      ("flickr_link".equals(type)) || 
      ("twitter_link".equals(type)) ? 
      160 : 
      ("gmail".equals(type)) || 
      ("gtalk".equals(type)) || 
      ("kaixin001".equals(type)) || 
      ("msn".equals(type)) ? 
      32 : 
      1);
  }
  
  /**
   * Builds a new ContactBuilder from the form and stores it in contactData. The name is set only
   * if the field is non-empty, and the avatar is stored as JPEG at quality 75. Each row whose
   * getText2 is non-null is then dispatched on its section type and on row.value, which is matched
   * against the field names used when rows were added.
   */
  private ContactBuilder buildProfile()
  {
    this.contactData = new ContactBuilder();
    if ((this.nameEdit != null) && (this.nameEdit.length() != 0)) {
      this.contactData.setDisplayName(this.nameEdit.getText().toString());
    }
    if (this.avatarBitmap != null)
    {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      this.avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
      byte[] photo = os.toByteArray();
      this.contactData.setData(photo);
    }
    Iterator rowIterator = this.entryRows.iterator();
    while (rowIterator.hasNext())
    {
      FieldEntry row = (FieldEntry)rowIterator.next();
      if (row.getText2() != null) {
        if (row.type.equals("personal"))
        {
          if (row.value.equals("organization")) {
            this.contactData.setOrganization(row.getText2());
          } else if (row.value.equals("position")) {
            this.contactData.setTitle(row.getText2());
          } else if (row.value.equals("birthday")) {
            this.contactData.setBirthday(row.getText2());
          } else if (row.value.equals("workAddress")) {
            this.contactData.setWorkAddress(row.getText2());
          } else if (row.value.equals("homeAddress")) {
            this.contactData.setHomeAddress(row.getText2());
          } else if (row.value.equals("notes")) {
            this.contactData.setNotes(row.getText2());
          }
        }
        else if (row.type.equals("phone"))
        {
          // Field names from the form are mapped back to the lowercase phone types used when
          // loading, e.g. "workPhone" becomes "workphone". An unknown name leaves phoneType null.
          // The row index is passed along with the number.
          String phoneType = null;
          if (row.value.equals("mobile")) {
            phoneType = "mobile";
          } else if (row.value.equals("workPhone")) {
            phoneType = "workphone";
          } else if (row.value.equals("workFax")) {
            phoneType = "workfax";
          } else if (row.value.equals("homePhone")) {
            phoneType = "homephone";
          } else if (row.value.equals("homeFax")) {
            phoneType = "homefax";
          } else if (row.value.equals("other")) {
            phoneType = "other";
          }
          setProfileIntField(phoneType, row.getText2(), row.getIndex());
        }
        else if (row.type.equals("email"))
        {
          setProfileField("email", row.value, row.getText2());
        }
        else if (row.type.equals("contactway"))
        {
          // Only qq, msn and gtalk are filed under "im"; every other contact-way type goes under
          // "other".
          if (("qq".equals(row.value)) || 
            ("msn".equals(row.value)) || ("gtalk".equals(row.value))) {
            setProfileField("im", row.value, row
              .getText2());
          } else {
            setProfileField("other", row.value, row.getText2());
          }
        }
      }
    }
    return this.contactData;
  }
  
  /**
   * Drops the personal option at pos from both parallel lists and hides the add-personal button
   * once none are left. Callers must pass an index that is valid for the current, already-shrunk
   * lists.
   */
  private void removeInfoAt(int pos)
  {
    this.personalLabelList.remove(pos);
    this.personalTypeList.remove(pos);
    if (this.personalLabelList.size() == 0) {
      this.addPersonalButton.setVisibility(View.GONE);
    }
  }
  
  /**
   * Copies the array into a new mutable list, so options can later be removed without touching the
   * resource array.
   */
  public ArrayList toList(String[] array)
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < array.length; i++) {
      list.add(array[i]);
    }
    return list;
  }
  
  /**
   * Text-input shortcut: input type 1 is InputType.TYPE_CLASS_TEXT.
   */
  public void addEntryRow(int id, int maxLength, 
		  				  LinearLayout container, 
		  				  String type, 
		  				  String fieldName, 
		  				  String tag,
		  				  String text)
  {
    addEntryRowWithType(id, maxLength, container, type, 
      fieldName, tag, text, 1);
  }

  /**
   * Builds one form row and appends it to container: a label column, a 1-pixel divider, the input
   * view and a delete icon, wrapped together with a 1-pixel top divider. id is the entry index
   * kept in the FieldEntry, and maxLength caps the typed characters. type names the section and
   * fieldName the field, while tag is the visible label and text the initial value.
   */
  public void addEntryRowWithType(int id, int maxLength, 
		  						  LinearLayout container, 
		  						  String type, 
		  						  String fieldName, 
		  						  String tag, 
		  						  String text, int inputType)
  {
    LinearLayout row = new LinearLayout(this.context);
    // 0 is horizontal. Layout parameters use -2 for wrap_content and -1 for match_parent, gravity
    // 1 for center-horizontal and 16 for center-vertical.
    row.setOrientation(0);
    row.setMinimumHeight(45);
    int resId = ThemeHelper.refreshThemeDrawable();
    row.setBackgroundResource(resId);
    
    // The row's id is not set here, so onClick falls to its default branch for row clicks.
    row.setOnClickListener(this);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
      -2, -2);
    TextView label = new TextView(this.context);
    params.gravity = 1;
    label.setText(tag);
    label.setTextColor(this.context.getResources().getColor(R.color.solid_black));
    LinearLayout labelContainer = new LinearLayout(this.context);
    labelContainer.setOrientation(1);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // Screens at least 480 pixels wide get a 100-pixel label column, narrower ones 75.
    if (dm.widthPixels >= 480) {
      labelContainer.setMinimumWidth(100);
    } else {
      labelContainer.setMinimumWidth(75);
    }
    labelContainer.addView(label, params);
    
    params = new LinearLayout.LayoutParams(
      -2, -2);
    params.gravity = 16;
    row.addView(labelContainer, params);
    
    LinearLayout cutlineContainer = new LinearLayout(this.context);
    cutlineContainer.setMinimumHeight(45);
    TextView cutline = new TextView(this.context);
    cutline.setBackgroundResource(R.color.solid_cutline);
    params = new LinearLayout.LayoutParams(1, 
      -1);
    
    cutlineContainer.addView(cutline, new LinearLayout.LayoutParams(
      1, -1));
    row.addView(cutlineContainer, params);
    
    // Both an EditText and a date Button are created, but only one is added. Birthday rows get the
    // button, which shows the service_click_add string unless a value is given; all other rows get
    // the edit text.
    EditText editText = new EditText(this.context);
    editText.setTextSize(18.0F);
    editText.setBackgroundResource(0);
    Button dateButton = new Button(this.context);
    dateButton.setTextSize(18.0F);
    dateButton.setBackgroundResource(0);
    dateButton.setText(this.context.getString(R.string.service_click_add));
    dateButton.setOnClickListener(new DateButtonClickListener(this, dateButton));
    if (fieldName.equals("birthday"))
    {
      if (text != null) {
        dateButton.setText(text);
      }
      params = new LinearLayout.LayoutParams(
        -1, -2);
      params.gravity = 16;
      params.leftMargin = 10;
      params.weight = 1.0F;
      row.addView(dateButton, params);
    }
    else
    {
      // The length filter stops input beyond maxLength, e.g. 50 characters for phone rows.
      editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
      // A bare text variation (32 e-mail, 160 web) gets the text class it belongs to.
      editText.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0 ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
      if (text != null) {
        editText.setText(text);
      }
      params = new LinearLayout.LayoutParams(
        -1, -2);
      params.gravity = 16;
      params.weight = 1.0F;
      params.leftMargin = 10;
      row.addView(editText, params);
    }
    ImageView deleteButton = new ImageView(this.context);
    deleteButton.setBackgroundResource(R.drawable.contact_edit_del);
    params = new LinearLayout.LayoutParams(
      -2, -2);
    params.gravity = 16;
    // The delete icon's right margin follows the same 480-pixel width split: 14 pixels, else 10.
    if (dm.widthPixels >= 480) {
      params.rightMargin = 14;
    } else {
      params.rightMargin = 10;
    }
    row.addView(deleteButton, params);
    
    deleteButton.setOnClickListener(this.deleteListener);
    params = new LinearLayout.LayoutParams(-1, 
      -2);
    params.leftMargin = 1;
    params.rightMargin = 1;
    params.bottomMargin = 1;
    
    // The container is forced vertical so rows stack one under another.
    container.setOrientation(1);
    TextView topCutline = new TextView(this.context);
    topCutline.setBackgroundResource(R.color.solid_cutline);
    LinearLayout entryContainer = new LinearLayout(this.context);
    entryContainer.setOrientation(1);
    
    entryContainer.addView(topCutline, new LinearLayout.LayoutParams(
      -1, 1));
    entryContainer.addView(row, params);
    
    container.addView(entryContainer);
    // The FieldEntry holds whichever input view was added; for birthday that is the button, so its
    // text carries the value.
    if ("birthday".equals(fieldName)) {
      this.entryRows.add(new FieldEntry(this, id, type, fieldName, 
        dateButton, deleteButton, entryContainer));
    } else {
      // A mobile row with id 0 has its delete icon hidden, so that number cannot be removed from
      // the form; every other mobile row shows the icon.
      if ("mobile".equals(fieldName))
      {
        if (id == 0) {
          deleteButton.setVisibility(View.GONE);
        } else {
          deleteButton.setVisibility(View.VISIBLE);
        }
      }
      this.entryRows.add(new FieldEntry(this, id, type, fieldName, 
        editText, 
        deleteButton, entryContainer));
      // Focus moves to the newest edit text, so a row added from a dialog is ready for typing.
      // During loading each row takes focus in turn and the last one keeps it.
      editText.requestFocus();
    }
  }
  
  /**
   * Adds a value to contactData under the given kind and type; buildProfile uses the kinds
   * "email", "im" and "other".
   */
  public void setProfileField(String kind, String type, String value)
  {
    this.contactData.addEmailValue(kind, type, value);
  }
  
  /**
   * Passes a phone type, the entered number and the row index to contactData; the parameter named
   * type carries the number text.
   */
  public void setProfileIntField(String kind, String type, int value)
  {
    this.contactData.addPhoneValue(kind, type, value);
  }
  
  /**
   * Turns an option list into the String[] that AlertDialog.Builder.setItems needs.
   */
  public String[] toArray(ArrayList list)
  {
    return (String[])list.toArray(new String[list.size()]);
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // -1 is Activity.RESULT_OK; any other result returns early without calling the superclass.
    if (resultCode != -1) {
      return;
    }
    switch (requestCode)
    {
    // 3021 delivers a bitmap in the "data" extra, which becomes the avatar; 3022 passes
    // CameraLauncher.photoFile to photoPicker.pickPhoto.
    case 3021: 
      if (resultCode == -1)
      {
        Bitmap photo = (Bitmap)data.getParcelableExtra("data");
        setAvatar(photo);
      }
      break;
    case 3022: 
      this.photoPicker.pickPhoto(CameraLauncher.photoFile);
      break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  /**
   * Each add button and its surrounding layout share a case. The phone dialog always lists every
   * phone label, so any phone type can be added repeatedly. The other three dialogs list only the
   * options left in their shrinking lists.
   */
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.add_phone: 
    case R.id.add_phone_layout: 
      new AlertDialog.Builder(this.context)
        .setTitle(R.string.card_add_phone)
        .setItems(this.phoneLabels, 
        new PhoneTypeDialogListener(this))
        .show();
      break;
    case R.id.add_contact_info: 
    case R.id.add_contactway_layout: 
      new AlertDialog.Builder(this.context)
        .setTitle(R.string.card_add_contact_way)
        .setItems(
        toArray(this.contactWayLabelList), 
        new CardEditContactDeleteListener(this))
        .show();
      break;
    case R.id.add_personal_info: 
    case R.id.add_personal_layout: 
      new AlertDialog.Builder(this.context)
        .setTitle(R.string.card_add_personal)
        .setItems(toArray(this.personalLabelList), 
        new CardEditFieldClickListener(this))
        .show();
      break;
    case R.id.add_email: 
    case R.id.add_email_layout: 
      new AlertDialog.Builder(this.context)
        .setTitle(R.string.card_add_email)
        .setItems(toArray(this.emailLabelList), 
        new CardEditEmailDeleteListener(this))
        .show();
      break;
    // Avatar clicks offer the photo sources from the media_button array; SourceChooserListener
    // handles the choice.
    case R.id.detail_avatar: 
      new AlertDialog.Builder(this.context).setTitle(
        R.string.service_portrait_select_photo).setItems(
        this.context.getResources().getStringArray(
        R.array.media_button), 
        new SourceChooserListener(this))
        .show();
      break;
    // Save shows a progress dialog first, then builds the profile from the form, converts it with
    // UserInfoMapper and passes it to CardEditTask.syncContact.
    case R.id.card_up: 
      this.progressDialog = null;
      this.progressDialog = DialogUtils.createProgressDialog(
        getString(R.string.service_card_up_profile), 
        this.context);
      this.progressDialog.show();
      
      new CardEditTask(this, this.context).syncContact(
        UserInfoMapper.fromWrapper(buildProfile()));
      break;
    default: 
      break;
    }
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }
  
  /**
   * Views and listeners are bound first, then the option arrays are loaded and copied into the
   * mutable lists and mobileEntries is created. populateFields must run last because it reads and
   * shrinks those lists and adds rows into the bound layouts.
   */
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    setContentView(R.layout.card_edit);
    
    this.context = this;
    this.nameEdit = ((EditText)findViewById(R.id.edit_name));
    this.nameEdit.setVisibility(View.VISIBLE);
    this.avatarView = ((ImageView)findViewById(R.id.detail_avatar));
    this.avatarView.setOnClickListener(this);
    this.saveButton = ((Button)findViewById(R.id.card_up));
    this.saveButton.setOnClickListener(this);
    // The same theme drawable backs the four add-row layouts here and every form row built later.
    int resId = ThemeHelper.refreshThemeDrawable();
    
    this.addPhoneButton = ((ImageButton)findViewById(R.id.add_phone));
    this.addPhoneButton.setOnClickListener(this);
    LinearLayout addPhoneLayout = (LinearLayout)findViewById(R.id.add_phone_layout);
    addPhoneLayout.setOnClickListener(this);
    addPhoneLayout.setBackgroundResource(resId);
    
    this.addPersonalButton = ((ImageButton)findViewById(R.id.add_personal_info));
    this.addPersonalButton.setOnClickListener(this);
    LinearLayout addPersonalLayout = (LinearLayout)findViewById(R.id.add_personal_layout);
    addPersonalLayout.setOnClickListener(this);
    addPersonalLayout.setBackgroundResource(resId);
    
    this.addContactButton = ((ImageButton)findViewById(R.id.add_contact_info));
    this.addContactButton.setOnClickListener(this);
    LinearLayout addContactLayout = (LinearLayout)findViewById(R.id.add_contactway_layout);
    addContactLayout.setOnClickListener(this);
    addContactLayout.setBackgroundResource(resId);
    
    this.addEmailButton = ((ImageButton)findViewById(R.id.add_email));
    this.addEmailButton.setOnClickListener(this);
    LinearLayout addEmailLayout = (LinearLayout)findViewById(R.id.add_email_layout);
    addEmailLayout.setOnClickListener(this);
    addEmailLayout.setBackgroundResource(resId);
    
    this.phoneLayout = ((LinearLayout)findViewById(R.id.phone_layout));
    this.personalLayout = ((LinearLayout)findViewById(R.id.personal_layout));
    this.contactLayout = ((LinearLayout)findViewById(R.id.contact_way_layout));
    this.emailLayout = ((LinearLayout)findViewById(R.id.email_layout));
    this.phoneLabels = this.context.getResources().getStringArray(
      R.array.phone_label);
    this.phoneTypes = this.context.getResources().getStringArray(
      R.array.phone_type);
    this.personalLabels = this.context.getResources().getStringArray(
      R.array.information_label);
    this.personalLabelAlias = this.personalLabels;
    this.personalTypes = this.context.getResources().getStringArray(
      R.array.information_type);
    this.personalLabelList = toList(this.personalLabels);
    this.personalTypeList = toList(this.personalTypes);
    
    this.contactWayLabels = this.context.getResources().getStringArray(
      R.array.econnection_label);
    this.contactWayTypes = this.context.getResources().getStringArray(
      R.array.econnection_type);
    this.contactWayLabelList = toList(this.contactWayLabels);
    this.contactWayTypeList = toList(this.contactWayTypes);
    
    this.emailLabels = this.context.getResources().getStringArray(
      R.array.email_label);
    this.emailTypes = this.context.getResources().getStringArray(
      R.array.email_type);
    this.emailLabelList = toList(this.emailLabels);
    this.emailTypeList = toList(this.emailTypes);
    this.mobileEntries = new ArrayList();
    
    ContactBuilder cachedProfile = loadCachedProfile();
    populateFields(cachedProfile);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent msg)
  {
    // Key code 4 is KEYCODE_BACK: the activity sets result code 258 and finishes, and the event is
    // still passed to the superclass.
    if (keyCode == 4)
    {
      setResult(258);
      finish();
    }
    return super.onKeyDown(keyCode, msg);
  }
}
