/*
 * Hosts a two-page exam pager, with 行测 at index 0 and 申论 at index 1, under a header whose title
 * text acts as the shared state. Tapping the title opens a dropdown offering the other page.
 * Choosing it rewrites the title, moves the pager and swaps the header background. Closing the
 * dropdown restores the arrow icon. updateTitleColor reads the same title and, only while it shows
 * 行测, switches the header between transparent and an image based on a scroll distance passed in.
 * The 行测 page is given a reference back to this fragment.
 */
package com.belriro.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.utils.ScreenUtils;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.fragment.ShenlunFragment;
import com.belriro.gwy.ExamSearchActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.R;
import com.belriro.util.SysUtils;
import com.belriro.view.MyViewPager;

public class TikuFragment extends BaseFragment {
    /**
     * Page order matches MyPagerAdapter's TITLES, so setCurrentItem(0) shows 行测 and
     * setCurrentItem(1) shows 申论.
     */
    private MyViewPager pager;
    private MyPagerAdapter adapter;
    private ImageView btnSearch;
    private TextView title_name;
    private View pView;
    private RelativeLayout rl_header;
    private ImageView my_name;

    public static TikuFragment newInstance(){
        return new TikuFragment();
    }

    public TikuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiku, container, false);
        pager = (MyViewPager) view.findViewById(R.id.pager);
        pView = view.findViewById(R.id.p_view);
        title_name = (TextView) view.findViewById(R.id.title_name);
        my_name= (ImageView) view.findViewById(R.id.my_name);
        rl_header= (RelativeLayout) view.findViewById(R.id.relativeLayout1232);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        btnSearch = (ImageView) view.findViewById(R.id.tiku_search);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamSearchActivity examSearchActivity=new ExamSearchActivity();
                SysUtils.startAct(getActivity(),examSearchActivity);
            }
        });


        title_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title acts as a toggle: if a popup is showing, it is dismissed and its
                // dismiss listener restores the down arrow; otherwise a new popup is built and the
                // arrow is flipped up.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                } else {
                    showPopupWindow(rl_header);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_expand_more_up);
                    // setCompoundDrawables draws a drawable only within its bounds, so they are
                    // set explicitly from the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title_name.setCompoundDrawables(null, null, drawable, null);

                }
            }
        });

        my_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyExamSaveActivity myExamSaveActivity= new MyExamSaveActivity();
                SysUtils.startAct(getActivity(),myExamSaveActivity);
            }
        });

        pView.setVisibility(View.GONE);
        // Starting state: the title 行測 matches pager page 0 and the transparent header. The popup
        // option and updateTitleColor both branch on this text later.
        title_name.setText("行测");
        rl_header.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        return view;
    }

    /**
     * A new popup replaces this one on each showPopupWindow call. It is kept in a field so the
     * next title tap can dismiss the one that is showing.
     */
    PopupWindow mPopWindow;
    private void showPopupWindow(View view) {
        String txtName = title_name.getText().toString().trim();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindows_select_video_type1, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.root);
        TextView tv_order = (TextView) contentView.findViewById(com.sobot.chat.R.id.text1);
        // The single option offers the opposite of the current title: 行测 offers 申论, and any other
        // text, including empty, offers 行测.
        if (!TextUtils.isEmpty(txtName) && txtName.equalsIgnoreCase("行测")) {
            tv_order.setText("申论");
        } else {
            tv_order.setText("行测");
        }

        // Tapping the popup's root layout around the option only closes it.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the title again at click time instead of reusing the txtName captured when
                // the popup was built.
                String txtName = title_name.getText().toString().trim();

                if (!TextUtils.isEmpty(txtName) && txtName.equalsIgnoreCase("行测")) {
                    title_name.setText("申论");
                    pager.setCurrentItem(1);
                    pView.setVisibility(View.GONE);
                    // The 申论 branch gives the header the full-opacity image background, and the 行测
                    // branch returns it to transparent, which updateTitleColor then changes with
                    // scrolling.
                    rl_header.getBackground().mutate().setAlpha(255);
                    rl_header.setBackground(ContextCompat.getDrawable(getContext(),R.mipmap.beijingtu));
                } else {
                    title_name.setText("行测");
                    pager.setCurrentItem(0);
                    pView.setVisibility(View.GONE);
                    rl_header.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));
                }
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_expand_more);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                title_name.setCompoundDrawables(null, null, drawable, null);
            }
        });

        // Anchored directly below the header, with no offset.
        mPopWindow.showAsDropDown(view, 0, 0);


    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"行测", "申论",};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TITLES also sets getCount to 2, so the position here is 0 or 1.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // The 行测 page receives this fragment, giving it a reference back to TikuFragment.
                return XingceFragment.newInstance(TikuFragment.this);
            } else if (position == 1) {
                return ShenlunFragment.newInstance();
            }

            return null;
        }
    }


    /**
     * Only acts while the title reads 行测; on the 申论 page the header background set by the popup is
     * left as it is.
     */
    public void updateTitleColor(int distance) {
        String text = title_name.getText().toString().trim();
        if (text.equalsIgnoreCase("行测")) {
            double abs = Math.abs(distance);

            // A threshold of 55dp converted to pixels, for example 110 px at a density of 2.0.
            int colorHeight = ScreenUtils.dip2px(getContext(),55.0f);

            rl_header.setBackground(getContext().getResources().getDrawable(R.mipmap.beijingtu));
            // Alpha grows linearly with distance over the threshold, and the sign is dropped. For
            // example, a distance of -55 against 110 px gives 55/110*255, which truncates to 127.
            int alpha = (int) Math.abs(abs*1.0/colorHeight*255);

            // Clamped to 0..255, so any distance at or past the threshold yields 255.
            if (alpha > 255) {
                alpha = 255;
            }

            if( alpha <0){
                alpha = 0;
            }


            rl_header.getBackground().mutate().setAlpha(255);
            rl_header.setBackground(getContext().getResources().getDrawable(R.mipmap.beijingtu));

            // The switch happens at colorHeight: at or beyond it the header keeps the image, and
            // closer than that it is set to transparent.
            if( Math.abs(distance) >= colorHeight){
                rl_header.getBackground().mutate().setAlpha(alpha);
                rl_header.setBackground(getContext().getResources().getDrawable(R.mipmap.beijingtu));
            }else {
                rl_header.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            }

        }
    }
}
