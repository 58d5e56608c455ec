/*
 * Feeds a grid of special-offer cells from a list of TeJiaDTO, one cell per item by index. getView
 * reuses a recycled cell when given one and starts the picture load through the app-wide
 * UtilAsyncBitmap, with a launcher icon as placeholder. It then writes the name, the price per
 * unit and the market price. The list is kept by reference, and getCount reads its size on every
 * call.
 */
package com.example.tiaoweipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tiaoweipin.Dto.TeJiaDTO;
import com.example.tiaoweipin.R;
import com.example.tiaoweipin.app.MyApplication;
import com.example.tiaoweipin.mystatic.HttpStatic;

import java.util.List;

/**
 * 特价商品格子：图片、名称、价格/单位、市场价
 */
public class TeJiaAdaper extends BaseAdapter {

	private Context context;
	private List<TeJiaDTO> list;

	public TeJiaAdaper(Context context, List<TeJiaDTO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the item if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the grid offers no recycled cell. Every field of a recycled cell is
		// rewritten below, so no old text stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tejia, parent, false);
		}
		TeJiaDTO teJiaDTO = list.get(position);
		// The DTO holds a path relative to HttpStatic.picurl, so you.png becomes the server's
		// pic/you.png.
		MyApplication.UtilAsyncBitmap.get(HttpStatic.picurl + teJiaDTO.getPicurl(),
				(ImageView) convertView.findViewById(R.id.im_tejia), R.drawable.iic_launcher);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(teJiaDTO.getName());
		((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + teJiaDTO.getPrice() + "/" + teJiaDTO.getUnit());
		((TextView) convertView.findViewById(R.id.tv_mprice)).setText("市场价 ¥" + teJiaDTO.getMprice());
		return convertView;
	}
}
