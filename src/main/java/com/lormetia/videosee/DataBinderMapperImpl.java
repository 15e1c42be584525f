/*
 * Maps this package's data binding layouts to their binding classes. A layout resource id is first
 * turned into a local number from 1 to 5 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag
 * must then equal "layout/<name>_0" before the matching BindingImpl is built. getLayoutId runs the
 * other way, from tag to layout id, convertBrIdToString names binding variable ids, and
 * collectDependencies lists the mappers from the other packages used with this one.
 */
package com.lormetia.videosee;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormetia.videosee.databinding.FragmentNewvideoBindingImpl;
import com.lormetia.videosee.databinding.FragmentRecommendVideoBindingImpl;
import com.lormetia.videosee.databinding.HomeFragmentUiBindingImpl;
import com.lormetia.videosee.databinding.HomeFragmentUiItemBindingImpl;
import com.lormetia.videosee.databinding.HomeVideoItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTNEWVIDEO = 1;

  private static final int LAYOUT_FRAGMENTRECOMMENDVIDEO = 2;

  private static final int LAYOUT_HOMEFRAGMENTUI = 3;

  private static final int LAYOUT_HOMEFRAGMENTUIITEM = 4;

  private static final int LAYOUT_HOMEVIDEOITEM = 5;

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and the
   * callers read 0 as an unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_newvideo, LAYOUT_FRAGMENTNEWVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recommend_video, LAYOUT_FRAGMENTRECOMMENDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_ui, LAYOUT_HOMEFRAGMENTUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_ui_item, LAYOUT_HOMEFRAGMENTUIITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_video_item, LAYOUT_HOMEVIDEOITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must match exactly: R.layout.home_video_item maps to 5, and only the tag
      // "layout/home_video_item_0" yields HomeVideoItemBindingImpl; any other tag throws
      // IllegalArgumentException naming it.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTNEWVIDEO: {
          if("layout/fragment_newvideo_0".equals(tag)) {
            return new FragmentNewvideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_newvideo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECOMMENDVIDEO: {
          if("layout/fragment_recommend_video_0".equals(tag)) {
            return new FragmentRecommendVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recommend_video is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENTUI: {
          if("layout/home_fragment_ui_0".equals(tag)) {
            return new HomeFragmentUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENTUIITEM: {
          if("layout/home_fragment_ui_item_0".equals(tag)) {
            return new HomeFragmentUiItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_ui_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEVIDEOITEM: {
          if("layout/home_video_item_0".equals(tag)) {
            return new HomeVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_video_item is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids missing from the table return null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup; otherwise only the first view's tag is
    // checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view still ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0; "layout/home_fragment_ui_0" gives R.layout.home_fragment_ui.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.danikula.videocache.DataBinderMapperImpl());
    result.add(new com.lormetia.nz.lib.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized only when their field is first used, so each table is
   * built on the first lookup that needs it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_newvideo_0", com.lormetia.videosee.R.layout.fragment_newvideo);
      sKeys.put("layout/fragment_recommend_video_0", com.lormetia.videosee.R.layout.fragment_recommend_video);
      sKeys.put("layout/home_fragment_ui_0", com.lormetia.videosee.R.layout.home_fragment_ui);
      sKeys.put("layout/home_fragment_ui_item_0", com.lormetia.videosee.R.layout.home_fragment_ui_item);
      sKeys.put("layout/home_video_item_0", com.lormetia.videosee.R.layout.home_video_item);
    }
  }
}
