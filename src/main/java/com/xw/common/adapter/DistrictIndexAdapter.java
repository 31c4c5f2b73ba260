/*
 * Shows districts as an alphabetical list with letter headers. The first pinyin letter of each
 * district, upper-cased, is cached in pinyinInitials at the same index as items, both at
 * construction and in setDistricts. convert shows the header, its line and top and bottom spacers
 * on the first row of a run of equal letters and hides them on the rest. getPositionForSection
 * searches the same cache, so the cache must be rebuilt whenever items change.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xw.base.adapter.ItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.common.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DistrictIndexAdapter extends ItemAdapter<District> implements SectionIndexer {

    /**
     * One upper-case letter per item at the same index; convert reads it by row position, so it
     * must stay as long as items.
     */
    private List<String> pinyinInitials = new ArrayList<String>();

    public DistrictIndexAdapter(Context context, List<District> data, int layoutResId) {
        super(context, data, layoutResId);
        if(data != null) {
            items = data;
            int dataSize = items.size();
            for (int i = 0; i < dataSize; i++) {
                // substring(0, 1) needs at least one pinyin character, so every district must have
                // a non-empty pinyin.
                pinyinInitials.add(items.get(i).getPinyin().substring(0, 1).toUpperCase());
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, District item) {
        TextView tv_tag = holder.findView(AppResources.IdResources.tv_tag);
        View item_line = holder.findView(AppResources.IdResources.item_line);
        TextView tv_content = holder.findView(AppResources.IdResources.tv_content);
        View top = holder.findView(AppResources.IdResources.top);
        View bottom = holder.findView(AppResources.IdResources.bottom);
        String tag = pinyinInitials.get(holder.getPosition());
        if(holder.getPosition() == 0){
            item_line.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        }else{
            // Example: initials A, A, B show the header on rows 0 and 2 only; on row 1 the tag is
            // INVISIBLE, keeping its space, while the line and spacers are GONE.
            if(tag.equals(pinyinInitials.get(holder.getPosition() -1 ))){
                item_line.setVisibility(View.GONE);
                tv_tag.setVisibility(View.INVISIBLE);
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            }else{
                item_line.setVisibility(View.VISIBLE);
                tv_tag.setVisibility(View.VISIBLE);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
            }
        }
        tv_tag.setText(tag);
        tv_content.setText(item.getName());
    }

    public void setDistricts(List<District> districts){
        if(districts != null) {
            items = districts;
            pinyinInitials.clear();
            this.items = districts;
            int dataSize = items.size();
            for (int i = 0; i < dataSize; i++) {
                pinyinInitials.add(items.get(i).getPinyin().substring(0, 1).toUpperCase());
            }
        }
        notifyDataSetChanged();
    }

    public List<District> getDistricts(){

        return items ;
    }

    @Override
    public int getPositionForSection(int i) {
        int j = 0 ;
        int size = items.size();
        while(j < size){
            // The section index is compared with the letter's char code, e.g. 66 matches the first
            // row whose initial is B; the result is that row's index plus one, and -1 means no row
            // has the letter.
            if (pinyinInitials.get(j).toUpperCase(Locale.getDefault()).charAt(0) == i)
                return j+1;
            else
                j ++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
