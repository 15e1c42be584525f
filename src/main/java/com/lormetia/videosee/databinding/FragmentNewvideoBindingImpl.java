/*
 * Concrete binding for fragment_newvideo that finds its views once and tracks a dirty flag. The
 * static table maps each view id to a slot. mapBindings walks the root into a 14-slot array, with
 * slot 0 the root and slots 1 to 13 taken from the table. The private constructor then casts each
 * slot into the parent's argument order. With no variables or observed fields, a rebind only
 * clears the flag.
 */
package com.lormetia.videosee.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormetia.videosee.R;

public class FragmentNewvideoBindingImpl extends FragmentNewvideoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are the array indexes cast in the constructor below; for example,
        // al_animal1 goes to slot 8, which becomes the first argument, alAnimal1.
        sViewsWithIds.put(R.id.refreshLayout1, 1);
        sViewsWithIds.put(R.id.rv1, 2);
        sViewsWithIds.put(R.id.detail_user_info_lay1, 3);
        sViewsWithIds.put(R.id.user_info_lay1, 4);
        sViewsWithIds.put(R.id.nick_text1, 5);
        sViewsWithIds.put(R.id.pic_detail_user_des_text1, 6);
        sViewsWithIds.put(R.id.pic_detail_user_action_lay1, 7);
        sViewsWithIds.put(R.id.al_animal1, 8);
        sViewsWithIds.put(R.id.home_pic_detail_collect_btn1, 9);
        sViewsWithIds.put(R.id.home_pic_detail_collect_text1, 10);
        sViewsWithIds.put(R.id.home_pic_detail_share_btn1, 11);
        sViewsWithIds.put(R.id.home_pic_detail_share_text1, 12);
        sViewsWithIds.put(R.id.pic_detail_user_head_img1, 13);
    }

    public FragmentNewvideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one root slot plus the 13 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentNewvideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the tag mapBindings read to find the root, then stores this binding on the root
        // so a later bind on that view finds it.
        this.mainLayout1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer runs before the constructor body, so the value goes from
                // all ones to 1 here and to 0 once executeBindings runs.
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
        // Nothing is stored for any variableId, and every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply; clearing the flag is all, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
