/*
 * Builds each row of a conversation's detail list from MessageInfo items. getView inflates a left
 * or right layout chosen by status, then binds that layout's sub-views into fields through
 * bindViews. It then fills in the timestamp, the send-status and lock icons, and either the SMS
 * text or the MMS subject, text and up to two attachments. An MMS that is not yet downloaded gets
 * a download button that starts a retry. The view fields are scratch state overwritten by each
 * getView call, so they describe only the row currently being built.
 */
package com.tordavio.android.view;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contact.model.MessageStatus;
import com.tordavio.android.contact.model.PhotoInfo;
import com.tordavio.android.net.session.DownloadListener;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.util.BitmapUtils;
import com.tordavio.android.util.DateUtil;
import com.tordavio.android.util.ImageSize;
import com.tordavio.android.widget.SmileyHelper;

import java.util.List;

public class SmsDetailAdapter extends BaseAdapter
{

    final SmsDetailListView detailList;
    
    /**
     * 要显示的短信内容
     */
    private List items;

    private LayoutInflater inflater;

    /**
     * Like the other view fields, this refers only to the most recently built row.
     */
    private TextView timestampView;

    private ImageView lockedIcon;

    private ImageView sendTypeIcon;

    private TextView mmsContentView;

    private TextView contentView;

    private TextView subTextView;

    private Button downloadButton;

    private ImageView attachmentView;

    public SmsDetailAdapter(SmsDetailListView list, List items)
    {
        super();
        detailList = list;
        this.items = items;
        inflater = LayoutInflater.from(detailList.context);
    }

    /**
     * Find all the sub views of the main view
     * @param view The main view
     */
    private void bindViews(View view)
    {
        // Each lookup gives null when the inflated layout has no view with that id.
        timestampView = (TextView) view.findViewById(R.id.sms_detail_item_timestamp);
        lockedIcon = (ImageView) view.findViewById(R.id.sms_detail_item_locked);
        subTextView = (TextView) view.findViewById(R.id.sms_detail_item_sub_text);
        contentView = (TextView) view.findViewById(R.id.sms_detail_item_content_text);
        mmsContentView = (TextView) view.findViewById(R.id.sms_detail_item_mms_content_text);
        downloadButton = (Button) view.findViewById(R.id.sms_detail_item_download);
        attachmentView = (ImageView) view.findViewById(R.id.sms_detail_item_attachment_view);
        sendTypeIcon = (ImageView) view.findViewById(R.id.sms_detail_send_type);
    }

    /**
     * The icon is chosen in this order. A sending state wins first, showing the failed icon if
     * isFailed holds and the sending icon otherwise. Next, an INFO worker or a read item hides the
     * icon. Then a PENDING worker shows the sending icon and a FAILED worker the failed icon.
     * Anything else hides it. Example: an SMS with retries 5 is both sending and failed, so it
     * gets the failed icon.
     */
    private void updateSendStatus(MessageInfo item)
    {
        if (sendTypeIcon != null)
        {
            if (isSending(item))
            {
                if (isFailed(item))
                {
                    sendTypeIcon.setImageResource(R.drawable.sms_detail_send_failed_status);
                }
                else
                {
                    sendTypeIcon.setImageResource(R.drawable.sms_detail_sending_status);
                }
                sendTypeIcon.setVisibility(View.VISIBLE);
            }
            else if (item.getWorker() == MessageStatus.INFO || item.isRead())
            {
                sendTypeIcon.setVisibility(View.GONE);
            }
            else if (item.getWorker() == MessageStatus.PENDING)
            {
                sendTypeIcon.setImageResource(R.drawable.sms_detail_sending_status);
                sendTypeIcon.setVisibility(View.VISIBLE);
            }
            else if (item.getWorker() == MessageStatus.FAILED)
            {
                sendTypeIcon.setImageResource(R.drawable.sms_detail_send_failed_status);
                sendTypeIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                if (item.getWorker() == MessageStatus.RECEIVED)
                    sendTypeIcon.setVisibility(View.GONE);
                else
                    sendTypeIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An MMS counts as sending only with retries 4; an SMS counts with retries 4, 5 or 6.
     */
    public boolean isSending(MessageInfo mi)
    {
        boolean sending;

        boolean mmssending = false;
        if (mi.isMms() && mi.getRetries() == 4)
        {
            mmssending = true;
        }

        boolean smssending = false;
        if (!mi.isMms() && (mi.getRetries() == 5 || mi.getRetries() == 4 || mi.getRetries() == 6))
        {
            smssending = true;
        }

        sending = mmssending || smssending;

        return sending;
    }

    /**
     * An MMS has failed when flags is 10 or more; an SMS only when retries is exactly 5.
     * updateSendStatus asks this only for items that are sending, so an SMS with retries 4 shows
     * the sending icon and one with retries 5 shows the failed icon.
     */
    public boolean isFailed(MessageInfo mi)
    {
        boolean failed;

        boolean mmssendingfailed = false;
        if (mi.isMms() && mi.getFlags() >= 10)
        {
            mmssendingfailed = true;
        }

        boolean smssendingfailed = false;
        if (!mi.isMms() && mi.getRetries() == 5)
        {
            smssendingfailed = true;
        }

        failed = mmssendingfailed || smssendingfailed;

        return failed;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }


    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MessageInfo item = (MessageInfo) items.get(position);
        View view;
        // Status 1, 132 or 130 uses the left layout and every other status the right one. A new
        // view is inflated on each call, and convertView is not reused.
        if (item.getStatus() == 1 || item.getStatus() == 132
                || item.getStatus() == 130)
        {
            view = inflater.inflate(R.layout.sms_detail_list_item_left, null);
        }
        else
        {
            view = inflater.inflate(R.layout.sms_detail_list_item_right, null);
        }

        // Must run before the setters below, because they write through the fields bound here.
        bindViews(view);

        
        timestampView.setText(DateUtil.formatRelativeDate(detailList.context, item.getDate()));
        
        updateSendStatus(item);
        
        // Any non-zero mode shows the lock icon.
        if (item.getMode() != 0)
        {
            lockedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            lockedIcon.setVisibility(View.GONE);
        }
        
        if (!item.isMms())
        {
            // For an SMS the body is read from getRecipient, run through smiley replacement and
            // shown in contentView, with the MMS-only views hidden.
            String smsContent = item.getRecipient();
            SpannableString span = SmileyHelper.replaceSmileys(detailList.context, smsContent);
            contentView.setText(span);
            contentView.setVisibility(View.VISIBLE);
            mmsContentView.setVisibility(View.GONE);
            subTextView.setVisibility(View.GONE);
        }
        else
        {
            subTextView.setVisibility(View.VISIBLE);
            // A null subject shows the no-subject string; otherwise the text is the subject label,
            // a colon and the subject.
            if (item.getMmsc() == null)
            {
                subTextView.setText(detailList.context.getString(R.string.mms_no_subject));
            }
            else
            {
                subTextView.setText(detailList.context.getString(R.string.mms_subject) + ":" + item.getMmsc());
            }
            // Any max size other than 130 shows the parts; 130 goes to the download branch below.
            if (item.getMaxSize() != 130)
            {
                if(downloadButton != null)
                {
                    downloadButton.setVisibility(View.GONE);
                }
                // i counts parts that produced text or an attachment, and parts of any other kind
                // undo their increment. The loop stops once two parts are counted. Example: for
                // parts of kinds text, other, image and audio, i goes 1, back to 1, then 2, and
                // the loop breaks before the audio part. A later image, audio or video part
                // overwrites an earlier one in attachmentView.
                int i = 0;
                for (PhotoInfo photo : (List<PhotoInfo>) item.getParts())
                {
                    i++;
                    if (photo.getLookupKey().contains("text"))
                    {
                        // Windows line endings become plain newlines; null text is passed on as it
                        // is.
                        String text = photo.getDisplayName();
                        if(text != null){
                            text = text.replaceAll("\r\n", "\n");
                        }
                        SpannableString span = SmileyHelper.replaceSmileys(detailList.context, text);
                        mmsContentView.setText(span);
                        contentView.setVisibility(View.GONE);
                        mmsContentView.setVisibility(View.VISIBLE);
                    }
                    
                    else if (photo.getLookupKey().contains("image"))
                    {
                        Bitmap bitmap=null;
                        // Local folders decode the image from stored bytes, and other folders load
                        // it from the part's uri. In both cases the size is read first so the
                        // decode can scale. A null bitmap leaves attachmentView unchanged.
                        if(ContactService.isLocalFolder(detailList.folderType)){
                             ImageSize size = BitmapUtils.readImageSizeFromBytes(detailList.context, photo.getPhotoData());
                             bitmap = BitmapUtils.decodeScaledBytes(detailList.context, photo.getPhotoData(), size, true);
                        }else{
                             ImageSize size = BitmapUtils.readImageSize(detailList.context, photo.getPhotoUri());
                             bitmap = BitmapUtils.loadScaledBitmap(detailList.context, photo.getPhotoUri(), size, true);
                        
                        }
                        if (bitmap != null)
                        {

                            attachmentView.setImageBitmap(bitmap);

                        }
                    }
                    else if (photo.getLookupKey().contains("audio"))
                    {
                        attachmentView.setImageResource(R.drawable.mms_attachment_audio_icon);
                    }
                    else if (photo.getLookupKey().contains("video"))
                    {
                        attachmentView.setImageResource(R.drawable.mms_attachment_video_icon);
                    }
                    else
                    {
                        i--;
                    }
                    //we display limited number of attachments, so don't need to enumerate all
                    if (i == 2)
                    {
                        break;
                    }
                }

            }
            else
            {
                 // The DownloadListener is created lazily and stored on the list, so later rows
                 // share it.
                 if (detailList.callback == null)
                 {
                     detailList.callback = new DownloadListener(detailList.context);
                 }
                 int downloadedStatus = detailList.callback.getDownloadStatus(item.getUri());

                 downloadButton.setVisibility(View.VISIBLE);
                 // Status 129 disables the button and attaches no listener. Any other status
                 // enables it with a retry listener for this item.
                 if (downloadedStatus == 129)
                 {
                	// no retry for this download status
                     downloadButton.setEnabled(false);
                 }
                 else
                 {
                	 // otherwise allow the user to retry the download
                     downloadButton.setEnabled(true);
                     downloadButton.setOnClickListener(new MmsRetryClickListener(this, item));
                 }
            }
        }

        // For folder type 1 the draft icon replaces whatever updateSendStatus chose.
        if (detailList.folderType == 1)
        {
            sendTypeIcon.setImageResource(R.drawable.sms_detail_draft_status);
            sendTypeIcon.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
