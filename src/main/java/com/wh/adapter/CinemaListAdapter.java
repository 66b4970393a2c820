/*
 * Shows a list of entries, each as a row with a name, a distance with a "KM" suffix, a price after
 * a fullwidth yen sign and a date. Rows are recycled by storing a ViewHolder as the view's tag, so
 * inflation and view lookups happen only for new rows.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.CinemaListBean;

import java.util.List;

public class CinemaListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference; after the caller changes this list it has to call notifyDataSetChanged
     * for the rows to update.
     */
    private List<CinemaListBean.DataEntity.FilmEntity> list;
    private  ViewHolder viewHolder;
    /**
     * Overwritten on each getView call with the entry being bound.
     */
    private CinemaListBean.DataEntity.FilmEntity filmEntity;
    public CinemaListAdapter (List<CinemaListBean.DataEntity.FilmEntity> list, Context context) {
        this.list = list ;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            filmEntity = list.get(position);
             if (convertView == null) {
                 // Inflated without a parent; the ViewHolder tag set below lets recycled rows skip
                 // inflation.
                 convertView = View.inflate(context, R.layout.cinemalist_adapter ,null);
                  viewHolder = new ViewHolder();
                 viewHolder.name = (TextView) convertView.findViewById(R.id.cinemalist_name);
                 viewHolder.juli = (TextView) convertView.findViewById(R.id.cinemalist_juli);
                 viewHolder.price = (TextView) convertView.findViewById(R.id.cinemalist_price);
                 viewHolder.time = (TextView)  convertView.findViewById(R.id.cinemalist_time);
                 convertView.setTag(viewHolder);
            }else {
                 // A recycled row already holds its views in the tag, so only the text is replaced
                 // below.
                 viewHolder = (ViewHolder) convertView.getTag();
             }
           viewHolder.name.setText(filmEntity.getMs_name());
            // A distance of "2.5" is shown as "2.5KM"; a null distance is shown as "nullKM", since
            // string concatenation turns null into "null".
            viewHolder.juli.setText(filmEntity.getDistance()+"KM");
            // The prefix is the fullwidth yen sign, unlike the halfwidth one used by the cloth
            // adapters.
            viewHolder.price.setText("￥"+filmEntity.getMs_price());
            // The date is shown exactly as the bean returns it, with no formatting.
            viewHolder.time.setText(filmEntity.getDate());

        return convertView;
    }
    private class  ViewHolder {
        private  TextView name;
        private TextView          juli;
        private  TextView price;
        private TextView time;

        }
}
