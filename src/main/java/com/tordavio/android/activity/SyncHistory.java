/*
 * Shows the stored sync and restore history. onCreate reads every record from SyncTimeDao and
 * sorts them with SyncHistoryComparator when any exist. It then gives them to SyncHistoryAdapter,
 * adding a footer with the record count and a 10 px blank header, neither of them selectable.
 * Long-pressing a row that is a SyncHistoryItemView opens a list dialog whose choice is handled by
 * SyncHistoryDeleteListener with that row.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SyncRecord;
import com.tordavio.android.contact.model.SyncResult;
import com.tordavio.android.service.contact.SyncTimeDao;
import com.tordavio.android.util.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;

public class SyncHistory extends Activity implements  AdapterView.OnItemLongClickListener {
	private ListView historyList;
	Context context;
	SyncHistoryAdapter historyAdapter;
	TextView countView;
	private View contentView;

	/**
	 * Row view for one SyncRecord: a time line combining the record's time with a result label,
	 * and below it a line with the added, deleted and updated counts.
	 */
	public class SyncHistoryItemView extends LinearLayout {
		private SyncRecord syncRecord;
		private Context context;
		private TextView timeView;
		private TextView resultView;
		
		public SyncHistoryItemView(Context context) {
			super(context);
			this.context = context;
			initViews();
		}
		
		/**
		 * Both text views sit in a vertical root that fills the row width; the result text is
		 * wrapped in a child layout carrying the history_item background.
		 */
		private void initViews() {
			LinearLayout rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout timeLayout=new LinearLayout(context);
			timeView = new TextView(context);
			timeView.setTextColor(context.getResources().getColor(R.color.setting_line_color));
			timeLayout.addView(timeView);
			
			LinearLayout childLayout=new LinearLayout(context);
			childLayout.setBackgroundResource(R.drawable.history_item);
			resultView = new TextView(context);
			resultView.setTextColor(context.getResources().getColor(R.color.setting_line_color));
			childLayout.addView(resultView);
			
			rootLayout.addView(timeLayout);
			rootLayout.addView(childLayout);
			
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			addView(rootLayout, layoutParam);
		}
		
		/**
		 * The label is chosen by comparing the stored type with SyncResult ordinals, so stored
		 * types depend on the enum's declaration order. A type matching none of the four leaves
		 * the label null. A null record leaves the row unchanged.
		 */
		final void bindRecord(SyncRecord syncRecord) {
			if (syncRecord != null) {
				this.syncRecord = syncRecord;
				String syncTypeString = null;
				if (syncRecord.getType() == SyncResult.SyncSuccess.ordinal()) {
					syncTypeString = context.getText(R.string.sync_success).toString();
				} else if (syncRecord.getType() == SyncResult.SyncFailure.ordinal()) {
					syncTypeString = context.getText(R.string.sync_failure).toString();
				} else if (syncRecord.getType() == SyncResult.RestoreSuccess.ordinal()) {
					syncTypeString = context.getText(R.string.restore_success).toString();
				} else if (syncRecord.getType() == SyncResult.RestoreFailure.ordinal()) {
					syncTypeString = context.getText(R.string.restore_failure).toString();
				}
				String syncTime = context.getText(R.string.sync_time).toString();
				// A missing or empty time blanks the whole time line, result label included,
				// instead of formatting an empty time.
				if (syncRecord.getTime() == null || syncRecord.getTime().length() == 0) {
					timeView.setText(null);
				} else {
					timeView.setText(String.format(syncTime, syncRecord.getTime(), syncTypeString));
				}
				
		        // sync_restore_count is filled with the added, deleted and updated counts, in that
		        // order.
		        String syncTotal = context.getText(R.string.sync_restore_count).toString();
		        resultView.setText(String.format(syncTotal, syncRecord.getAddedCount(), syncRecord.getDeletedCount(), syncRecord.getUpdatedCount())); 
			}
		}
		
		public SyncRecord getRecord() {
			return syncRecord;
		}
		
		/**
		 * Replaces the stored record without touching the text views; only bindRecord updates the
		 * display.
		 */
		public void setRecord(SyncRecord syncRecord) {
			this.syncRecord = syncRecord;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	contentView = LayoutInflater.from(this).inflate(R.layout.history, null);
        setContentView(contentView);
        
        context = this;
        historyList = (ListView)findViewById(R.id.histroy_list);
        historyList.setSelector(getResources().getDrawable(R.drawable.null_view));
        historyAdapter = new SyncHistoryAdapter(this, context);

    	// The DAO is closed right after reading. A null result is counted as zero records below.
    	SyncTimeDao syncHelper = new SyncTimeDao(context);
    	ArrayList<SyncRecord> syncRecords = syncHelper.getAll();
    	syncHelper.close();
        
        LinearLayout layoutPanel=new LinearLayout(context);
        layoutPanel.setOrientation(LinearLayout.VERTICAL);
        
        countView = new TextView(context);
        String syncCount = getString(R.string.service_sync_history_count);
        int size = 0;
        if (syncRecords != null) {
        	size = syncRecords.size();
        }
        // Example: with 3 records, service_sync_history_count is formatted with 3.
        countView.setText(String.format(syncCount, size));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        layoutPanel.addView(countView, param);
        // Header and footer are added with isSelectable false and before setAdapter, which older
        // platform versions require for list headers and footers.
        historyList.addFooterView(layoutPanel, null, false);
        
        LinearLayout headerLayout = new LinearLayout(context);
        // A blank TextView, full width and 10 px tall, pads the top of the list.
        headerLayout.addView(new TextView(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10));
        historyList.addHeaderView(headerLayout, null, false);
        
        // size is above zero only for a non-null, non-empty list, so a null list never reaches
        // Collections.sort.
        if (size > 0) {
        	java.util.Collections.sort(syncRecords, new SyncHistoryComparator(this));
        }
        historyAdapter.setItems(syncRecords);
        historyAdapter.notifyDataSetChanged();
        historyList.setAdapter(historyAdapter);
        
        historyList.setOnItemLongClickListener(this);
		ThemeHelper.setupTitleBar(context, contentView, R.string.service_sync_history, 
				R.drawable.common_detail_return, R.drawable.common_bg);
    }
    
    /**
     * Header and footer are not SyncHistoryItemView, so long-pressing them does nothing. The
     * dialog items come from R.array.sms_new_addressee_button. Returning false reports the long
     * press as not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		if (v instanceof SyncHistoryItemView) {
			new AlertDialog.Builder(context)
			.setItems(getResources().getStringArray(R.array.sms_new_addressee_button), 
					new SyncHistoryDeleteListener(this,v))
			.show();
		}
		return false;
    }
}
