/*
 * Binds each file name in a list to a grid cell, loading the picture from the adapter's folder and
 * toggling a selection mark when the picture is tapped. Selected pictures are kept as full paths
 * (folder + "/" + name) in the static mSelectedImage list, so every instance of the adapter shares
 * one selection, even across folders. Each bind first sets both images to their defaults, so a
 * cell never keeps another item's look, and then restores the selected mark if the path is already
 * in the list.
 */
package com.synebex.imgload.loader;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.synebex.R;
import com.synebex.imgload.utils.CommonAdapter;
import com.synebex.imgload.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
   /**
    * 用户选择的图片，存储为图片的完整路径
    */
   public static List<String> mSelectedImage = new LinkedList<String>();

   /**
    * 文件夹路径
    */
   private String mDirPath;

   public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
         String dirPath)
   {
      super(context, mDatas, itemLayoutId);

      this.mDirPath = dirPath;
   }

   @Override
   public void convert(ViewHolder helper, final String item)
   {
      //设置no_pic
      helper.setImageResource(R.id.id_item_image, R.drawable.fwzs_add);
      //设置no_selected
      helper.setImageResource(R.id.id_item_select,
            R.drawable.picture_unselected);
      //设置图片
      final int pos = helper.getPosition();
      // A position equal to the item count lies past the last data index, so it only logs and
      // keeps the default images. For example, with 3 items, positions 0 to 2 load pictures and
      // position 3 would take this branch.
      final int size = mDatas.size();
      if( pos == size ){
    	  Log.v("pos=size", ""+pos);
      }else{
	      helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
	
	      final ImageView mImageView = helper.getView(R.id.id_item_image);
	      final ImageView mSelect = helper.getView(R.id.id_item_select);
	
	      mImageView.setOnClickListener(new View.OnClickListener()
	      {
	         @Override
	         public void onClick(View v)
	         {
	            // 已经选择过该图片
	            if (mSelectedImage.contains(mDirPath + "/" + item))
	            {
	               // The same built path string is used to look up, remove and add, so tapping
	               // twice removes and then re-adds the entry, and this toggle alone never stores
	               // a duplicate.
	               mSelectedImage.remove(mDirPath + "/" + item);
	               mSelect.setImageResource(R.drawable.picture_unselected);
	            } else
	            // 未选择该图片
	            {
	               mSelectedImage.add(mDirPath + "/" + item);
	               mSelect.setImageResource(R.drawable.pictures_selected);
	            }
	            
	         }
	      });
	      /**
	       * 已经选择过的图片，显示出选择过的效果
	       */
	      if (mSelectedImage.contains(mDirPath + "/" + item))
	      {
	         // Only the selected case is needed here, because the unselected icon was already set
	         // at the start of convert.
	         mSelect.setImageResource(R.drawable.pictures_selected);
	      }
      }
   }

}
