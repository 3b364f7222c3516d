/*
 * Lets the user pick apps from a grid and returns their component names to the caller. onCreate
 * reads the ActionTag and SurplusSpace extras, loads apps into an AppSelectAdapter and wires the
 * grid and the two buttons to listeners that hold a reference back to this activity. Grid taps go
 * through BatchItemClickListener to toggleItem or uncheckItem. Both update the adapter's
 * check-state map and the "choice ( n/max )" label. SelectionSubmitListener later reads that map
 * to build the result. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.cm.launcher.batchadd;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.adapter.AppSelectAdapter;
import com.cm.launcher.main.ui.ViewHolder;

/**
 * 
 * @ClassName: BatchAddAppActivity
 * @Description: 批量加入或替换应用页面
 * 
 */
public class BatchAddAppActivity extends Activity {

    /**
     * @Fields adapter: 应用列表的Adapter对象引用
     */
    AppSelectAdapter  adapter          = null;

    /**
     * @Fields countText: 显示已选择条目数目的文本
     */
    private TextView  countText        = null;

    /**
     * @Fields actionTag: 标识是否仅仅可以选择单条
     */
    int               actionTag        = 0;

    /**
     * @Fields surplusSpace: 剩余空间
     */
    int               surplusSpace     = 0;

    /**
     * @Fields gridView: 应用程序列表的网格
     */
    GridView          gridView         = null;

    /**
     * @Fields progressBar: 进度条主要用于数据加载完成之前
     */
    ProgressBar       progressBar      = null;

    /**
     * 接收到广播后重新加载数据并显示网格
     */
    private BatchAddReceiver receiver         = null;

    /**
     * @Fields resultIntent: 返回给启动方的结果Intent
     */
    Intent            resultIntent     = null;

    /**
     * @Fields itemClickListener: 条目点击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new BatchItemClickListener(this);

    /**
     * Flips the checkbox held in the tapped cell's ViewHolder tag and stores the new state under
     * position. It then redraws the grid and rewrites the label. With 2 of 5 checked, checking one
     * more shows " ( 3/5 ) ".
     */
    final void toggleItem(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.checkBox.toggle();
        adapter.getCheckStates().put(position, holder.checkBox.isChecked());
        adapter.notifyDataSetChanged();
        countText.setText(getResources().getString(R.string.choice) + " ( " + adapter.getCheckedCount() + "/" + surplusSpace + " ) ");
    }

    /**
     * Flips the view's checkbox but always records false for position, then refreshes the label.
     * If the count still equals surplusSpace outside mode 24, it shows the max-choice toast. For
     * example, tapping an unchecked cell at 3/3 leaves the count at 3 and shows the toast.
     */
    final void uncheckItem(final View view, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.checkBox.toggle();
        adapter.getCheckStates().put(position, false);
        adapter.notifyDataSetChanged();
        countText.setText(getResources().getString(R.string.choice) + " ( " + adapter.getCheckedCount() + "/" + surplusSpace + " ) ");
        if (adapter.getCheckedCount() == surplusSpace && actionTag != 24) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.max_choice), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when the caller omits them. surplusSpace is the cap that the
        // click listener compares the checked count against.
        actionTag = getIntent().getIntExtra("ActionTag", 0);
        surplusSpace = getIntent().getIntExtra("SurplusSpace", 0);
        adapter = new AppSelectAdapter(this, "batchadd");
        adapter.loadApps();
        receiver = new BatchAddReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MY_BROADCAST");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The registration must
        // be matched by the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.activity_appchoice, null);
        setContentView(view);
        gridView = (GridView) view.findViewById(R.id.gridView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // 已选应用条目数目
        countText = (TextView) view.findViewById(R.id.choicenum);
        // Shows the adapter's checked count before any tap, so the label is correct as soon as the
        // grid appears.
        countText.setText(getResources().getString(R.string.choice) + " ( " + adapter.getCheckedCount() + "/" + surplusSpace + " ) ");
        gridView.setAdapter(adapter);
        // 选择应用条目查看
        gridView.setOnItemClickListener(itemClickListener);
        // 取消
        Button cancelBtn = (Button) view.findViewById(R.id.batch_app_choice_select_cancel);
        // 结束选择应用条目查看
        Button submitBtn = (Button) view.findViewById(R.id.batch_app_choice_select_submit);
        submitBtn.setText(getString(R.string.ok));
        // Cancel结束处理
        cancelBtn.setOnClickListener(new SelectionCancelListener(this));
        // 结束选择应用条目查看
        submitBtn.setOnClickListener(new SelectionSubmitListener(this));
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // 取消广播接收对象的注册
        this.unregisterReceiver(receiver);
        // Unregisters before calling super. Without this, the receiver registered in onCreate
        // would outlive the activity.
        super.onDestroy();
    }
}
