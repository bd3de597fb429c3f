/*
 * Lists exam history rows in a swipe-menu RecyclerView in one of two modes chosen by type. In mode
 * 1 a row shows a "查看报告" button only when the exercise status is 2, along with a download button.
 * In any other mode it shows "我要答题" and hides the download button. The buttons call back into the
 * host activity, found by an instanceof check, and the download button also starts DownloadService
 * for PDF links.
 */
package com.belriro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belriro.entity.MokaoHistoryBean;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.MockExamHistoryActivity;
import com.belriro.gwy.OldTestActivity;
import com.belriro.gwy.R;
import com.belriro.service.DownloadService;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class ExamHistoryAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MokaoHistoryBean.MokaosBean> mList;
    /**
     * 1 selects the mock-exam layout and actions; any other value selects the past-paper layout.
     */
    int type;

    private LayoutInflater mInflater;

    public ExamHistoryAdapter(Context mContext, List<MokaoHistoryBean.MokaosBean> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    private onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.history_item_exam, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new HViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listener is replaced on every bind and reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        if (holder instanceof HViewHolder) {
            final MokaoHistoryBean.MokaosBean bean = mList.get(position);
            HViewHolder hViewHolder = (HViewHolder) holder;
            // Hidden first so that a recycled row from either mode starts without the download
            // button; only mode 1 shows it again.
            hViewHolder.mDownload.setVisibility(View.GONE);
            if (type == 1) {
                // The VISIBLE here is overridden right away: the report button ends up visible
                // only when getExerciseStatus() is 2.
                hViewHolder.mSee.setVisibility(View.VISIBLE);
                if(bean.getExerciseStatus() == 2){
                    hViewHolder.mSee.setVisibility(View.VISIBLE);
                }else{
                    hViewHolder.mSee.setVisibility(View.GONE);
                }
                //模拟考试
                hViewHolder.mDownload.setVisibility(View.VISIBLE);
                hViewHolder.mSee.setText("查看报告");
                hViewHolder.mTitle.setText(""+bean.getTitle());
                //考试时间
                hViewHolder.mTime.setText(bean.getExamTime() + "   "+bean.getApplyNum()+"人参与");
            } else {
                //真题测评
                hViewHolder.mTitle.setText(""+bean.getTitle());
                hViewHolder.mSee.setText("我要答题");
                hViewHolder.mDownload.setVisibility(View.GONE);
                //考试时间
                hViewHolder.mTime.setText(bean.getExamTime() + "   "+bean.getApplyNum()+"人参与");
            }

            hViewHolder.mSee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position to the host's transForm; if the context is not the
                    // activity this mode expects, the click does nothing.
                    if (type==1){
                        if (mContext instanceof MockExamHistoryActivity){
                            ((MockExamHistoryActivity)mContext).transForm(position);
                        }
                    }else {
                        if (mContext instanceof OldTestActivity){
                            ((OldTestActivity)mContext).transForm(position);
                        }
                    }
                }
            });
            hViewHolder.mDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host's dialog is shown before the URL is checked, so it also appears
                    // when the file turns out to be missing.
                    if (mContext instanceof MockExamHistoryActivity){
                        ((MockExamHistoryActivity)mContext).showToastDialog();
                    }else {
                        if (mContext instanceof OldTestActivity){
                            ((OldTestActivity)mContext).showToastDialog();
                        }
                    }
                    String mKaoShiPdfUrl = bean.getDownUrl();
                    // The suffix check is case-sensitive except for the two spellings listed:
                    // "a.pdf" and "a.PDF" are downloaded, while "a.Pdf" or an empty URL shows the
                    // toast.
                    if (!TextUtils.isEmpty(mKaoShiPdfUrl) && (mKaoShiPdfUrl.endsWith(".pdf") || mKaoShiPdfUrl.endsWith(".PDF"))){
                        ZhiLiaoBean.MaterialsBean mBean = new ZhiLiaoBean.MaterialsBean();
                        mBean.setTitle(bean.getTitle());
                        // Fixed values that mark the download as a PDF that does not come from a
                        // course record.
                        mBean.setCourseId(-1);
                        mBean.setFileType("pdf");
                        mBean.setUrl(mKaoShiPdfUrl);
                        mBean.setId(""+bean.getId());
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("bean",mBean);
                        // DownloadService receives the material under the key "bean" as a
                        // Serializable extra.
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putExtras(mBundle);
                        mContext.startService(intent);
                    }else {
                        Toast.makeText(mContext,"文件不存在",Toast.LENGTH_SHORT).show();
                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // mList is used as given and must not be null.
        return mList.size();
    }

    class HViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.see)
        TextView mSee;
        @BindView(R.id.downloader)
        TextView mDownload;

        public HViewHolder(View itemView) {
            super(itemView);
            // Runs the matching ViewBinding, which fills the four fields or throws if a view is
            // missing.
            ButterKnife.bind(this, itemView);
        }


    }
}
