/*
 * Shows two child lists in one container, a classify list and a brand list, and switches between
 * them with a tab radio group. Both children are added once to the child fragment manager under
 * the tags "class" and "brand", one shown and one hidden. Later switches only show and hide them,
 * so each child keeps its state. A tab change first recolors the two radio buttons, then calls
 * StartFragment. StartFragment shows the chosen child and hides the one held in currentFragment.
 * The search icon opens the search activity.
 */
package com.sy.manor.mainfragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sy.manor.R;
import com.sy.manor.activity.SeachActivity;
import com.sy.manor.childfragment.BrandProduteFragment;
import com.sy.manor.childfragment.ClassifyProduteFragment;

public class ClassifyFragment extends Fragment {

    private ImageView mImageView_seach;
    private RadioGroup mRadioGroup_tab;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioGroup mRadioGroup_color;
    private ClassifyProduteFragment mClassifyProduteFragment;
    private BrandProduteFragment mBrandProduteFragment;
    private FragmentManager mFragmentManager;

    /**
     * Set to the classify list in addFragment (on a restore, to the child that is shown), so
     * StartFragment always has a visible child to hide.
     */
    private Fragment currentFragment = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.class_pager_fragment, container, false);
        mRadioGroup_tab = (RadioGroup) view.findViewById(R.id.class_table);
        mRadioGroup_color = (RadioGroup) view.findViewById(R.id.class_color);
        mRadioButton1 = (RadioButton) view.findViewById(R.id.class_color1);
        mRadioButton2 = (RadioButton) view.findViewById(R.id.class_color2);
        mImageView_seach =(ImageView) view.findViewById(R.id.class_bar_seach);
        // initFragment must run first because addFragment uses the manager and both instances it
        // creates. A restored fragment's child manager holds both lists again: they are found by
        // their tags, not added a second time.
        initFragment();
        if (savedInstanceState == null) {
            addFragment();
        } else {
            mClassifyProduteFragment = (ClassifyProduteFragment) mFragmentManager.findFragmentByTag("class");
            mBrandProduteFragment = (BrandProduteFragment) mFragmentManager.findFragmentByTag("brand");
            // Whichever child is not hidden becomes current. For example, if the brand list was
            // showing before a rotation, isHidden is false, so brand becomes current again and the
            // next switch hides the right one.
            currentFragment = mBrandProduteFragment.isHidden() ? mClassifyProduteFragment : mBrandProduteFragment;
        }
        mRadioGroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than classify counts as the brand tab.
                if(checkedId==R.id.classify){
                    setClassCheck();
                    StartFragment("class");
                }else {
                    setBrandcheck();
                    StartFragment("brand");
                }
            }

        });

        mImageView_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SeachActivity.class));

            }
        });
        return view;
    }

    /**
     * Both children go into class_content in one commit, classify visible and brand hidden. The
     * tags given here are the keys used to find them again on restore.
     */
    private void addFragment() {
        mFragmentManager.beginTransaction()
                .add(R.id.class_content,mClassifyProduteFragment,"class")
                    .show(mClassifyProduteFragment)
                .add(R.id.class_content,mBrandProduteFragment,"brand")
                    .hide(mBrandProduteFragment)
                    .commit();
        currentFragment = mClassifyProduteFragment;
    }

    private void initFragment() {
        mFragmentManager = getChildFragmentManager();
        mClassifyProduteFragment = new ClassifyProduteFragment();
        mBrandProduteFragment = new BrandProduteFragment();
    }

    /**
     * Mirror of setClassCheck: the selected button gets qianlv and the other gets moRen, so only
     * one button looks active at a time.
     */
    private void setBrandcheck() {
        mRadioButton2.setBackgroundColor(getResources().getColor(R.color.qianlv));
        mRadioButton1.setBackgroundColor(getResources().getColor(R.color.moRen));
    }

    private void setClassCheck() {
        mRadioButton1.setBackgroundColor(getResources().getColor(R.color.qianlv));
        mRadioButton2.setBackgroundColor(getResources().getColor(R.color.moRen));
    }

    /**
     * Commits nothing when the requested child is already current, so reselecting a tab is a
     * no-op. A string other than "class" or "brand" matches no case and changes nothing.
     */
    private void StartFragment(String s) {
        switch (s) {
            case "class":

                if(currentFragment!=mClassifyProduteFragment){
                    // Showing the new child and hiding the old one in the same transaction applies
                    // both changes together. currentFragment is updated only after the commit is
                    // queued.
                    mFragmentManager.beginTransaction().show(mClassifyProduteFragment).hide(currentFragment).commit();
                    currentFragment = mClassifyProduteFragment;
                }

                break;

            case "brand":
                if(currentFragment!=mBrandProduteFragment){
                    mFragmentManager.beginTransaction().show(mBrandProduteFragment).hide(currentFragment).commit();
                    currentFragment = mBrandProduteFragment;
                }
                break;
        }
    }
}
