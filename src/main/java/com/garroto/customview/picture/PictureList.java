/*
 * Horizontal LinearLayout that wraps a GridView showing picture Uris plus one trailing add cell.
 * In the constructor it reads drawable ids from XML attributes, then inflates the layout.
 * setImageList builds the adapter that refresh later relies on. Tapping the add cell while fewer
 * than three pictures are shown passes the click to the listener from setPictureSelectListener.
 * Tapping a picture's delete badge removes that Uri from the caller's own list and redraws the
 * grid.
 */
package com.garroto.customview.picture;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garroto.customview.R;

import java.util.List;

/**
 * 图片选择列表控件
 */

public class PictureList extends LinearLayout{

    private GridView mGridView;
    private View rootView;
    ImageListAdapter mAdapter;
    private Context context;
    /**
     * Drawable resource ids taken from XML attributes; each is -1 when its attribute is absent.
     */
    private int picture_select;
    private int picture_delete;
    private int picture_default;

    public PictureList(Context context) {
        this(context ,null);
    }

    public PictureList(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PictureList(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before getXmlInfo, which reads this field rather than its argument.
        this.context = context;
        getXmlInfo(attrs);
        initView(context);
    }


    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // With this view as root, the layout's children are attached here and the returned root is
        // this view itself.
        rootView = View.inflate(context, R.layout.picture_list,this);
        mGridView = (GridView) rootView.findViewById(R.id.gridView);
    }


    /**
     * @param list 显示的图片资源
     */
    public void setImageList(final List<Uri> list) {
        // The adapter shares the caller's list, so deletions made in the grid change that list and
        // the click check below sees the current size.
        mAdapter = new ImageListAdapter(list);
        mGridView.setAdapter(mAdapter);
        // The cell at position list.size() is the add cell; with two Uris, positions 0 and 1 are
        // pictures and position 2 opens selection, but with three the click is ignored.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // 点击最后的添加项且图片未满3张时触发选择
                if (position == list.size() && list.size()<3) {
                    if (mOnClickListener !=null){
                        mOnClickListener.onClick(view);
                    }
                }
            }
        });
    }


    /**
     * 刷新列表
     */
    public void refresh(){
        // Requires setImageList to have run first, because mAdapter is only created there.
        mAdapter.notifyDataSetChanged();
    }


    private void getXmlInfo(AttributeSet attrs) {
        // The TypedArray is recycled once the three ids are read and must not be used after that.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.PictureList);
        picture_select = type.getResourceId(R.styleable.PictureList_picture_select,-1);
        picture_delete = type.getResourceId(R.styleable.PictureList_picture_delete,-1);
        picture_default = type.getResourceId(R.styleable.PictureList_picture_default,-1);
        type.recycle();
    }




    /**
     * Stays null until setPictureSelectListener is called; add-cell clicks are then ignored.
     */
    View.OnClickListener mOnClickListener;

    public void setPictureSelectListener(View.OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }


    /*
    * @描述 内含一个自定义的Adapter，末尾多出一项作为添加图片的入口
    *
    */
    private class ImageListAdapter extends BaseAdapter {

        List<Uri> mPictureFileList;

        public ImageListAdapter(List<Uri> mPictureFileList) {
            this.mPictureFileList = mPictureFileList;
        }

        @Override
        public int getCount() {
            // One extra cell is reserved for adding pictures, so three Uris give four cells; a
            // null list gives no cells at all.
            if (null == mPictureFileList)
                return 0;
            else
                return mPictureFileList.size() + 1;
        }

        @Override
        public Object getItem(int paramInt) {
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,ViewGroup paramViewGroup) {
            // The ViewHolder is stored as the cell's tag so a recycled convertView skips the
            // findViewById lookups.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_picture_feedback, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.i_timeline_imagelist_imageView);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Visibility is set on both branches because a recycled view may still carry the other
            // kind of cell's state.
            if (position == mPictureFileList.size()) {
                holder.ivDelete.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);

                // 设置默认选择图片
                Glide
                        .with(PictureList.this.context)
                        .load(picture_select)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.image);
                // With three pictures the add cell sits at position 3 and is hidden, which matches
                // the click rule of fewer than three.
                if (position==3){
                    holder.image.setVisibility(View.GONE);
                }

            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivDelete.setImageResource(picture_delete);

                // Captures this bind's position; notifyDataSetChanged then rebinds every cell, so
                // the captured positions stay in step with the shortened list.
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPictureFileList.remove(position);
                        notifyDataSetChanged();
                    }
                });

                // Both the memory and disk caches are skipped, so each bind loads the Uri again
                // from its source.
                Glide
                        .with(PictureList.this.context)
                        .load(mPictureFileList.get(position))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.image);

            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView ivDelete;
        }


    }
}
