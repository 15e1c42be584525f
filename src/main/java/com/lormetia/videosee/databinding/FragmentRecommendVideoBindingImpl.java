/*
 * Concrete binding for fragment_recommend_video that locates its views once and keeps a dirty
 * flag. The static table assigns each view id a slot. mapBindings fills a 14-slot array from the
 * root, with slot 0 the root and slots 1 to 13 from the table. The private constructor then casts
 * each slot into the order the parent constructor expects. As there are no variables or observed
 * fields, a rebind only resets the flag.
 */
package com.lormetia.videosee.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormetia.videosee.R;

public class FragmentRecommendVideoBindingImpl extends FragmentRecommendVideoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No layouts are included, so null is passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers index the array cast in the constructor below; for example,
        // user_info_lay goes to slot 4, which becomes the last argument, userInfoLay.
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.rv, 2);
        sViewsWithIds.put(R.id.detail_user_info_lay, 3);
        sViewsWithIds.put(R.id.user_info_lay, 4);
        sViewsWithIds.put(R.id.nick_text, 5);
        sViewsWithIds.put(R.id.pic_detail_user_des_text, 6);
        sViewsWithIds.put(R.id.pic_detail_user_action_lay, 7);
        sViewsWithIds.put(R.id.al_animal, 8);
        sViewsWithIds.put(R.id.home_pic_detail_collect_btn, 9);
        sViewsWithIds.put(R.id.home_pic_detail_collect_text, 10);
        sViewsWithIds.put(R.id.home_pic_detail_share_btn, 11);
        sViewsWithIds.put(R.id.home_pic_detail_share_text, 12);
        sViewsWithIds.put(R.id.pic_detail_user_head_img, 13);
    }

    public FragmentRecommendVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 covers the root slot plus the 13 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentRecommendVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.lormetia.nz.lib.common.img.CircleImageView) bindings[13]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        // Removes the tag mapBindings used to find the root, then records this binding on the root
        // so a later bind on the same view finds it.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Sets the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer has already run before the constructor body, so the value
                // moves from all ones to 1 here and to 0 after executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept for any variableId, and true is returned on every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bindings need applying; resetting the flag is all, so hasPendingBindings returns
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
