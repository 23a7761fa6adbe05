/*
 * Fills a RecyclerView with pattern cards, each showing a numbered title and the pattern text
 * styled from its codes. onBindViewHolder copies the entry's position, gravity code and text into
 * the holder. A tap on the text sends those values to PatternProgram as intent extras. The caller
 * supplies the three sizes, so the codes only choose among them and the adapter holds no fixed
 * size values.
 */
package com.renvenia.cpppatterns;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class PatternsAdapter extends RecyclerView.Adapter<PatternsAdapter.ViewHolder>{
    private Context context;
    private ArrayList<Class_Pattern> patterns;
    /**
     * These are passed to setTextSize, which reads them as scaled pixels; code 0 picks big_size, 1
     * picks small_size, and any other value picks smallest.
     */
    int smallest = 0;
    int small_size = 0;
    int big_size = 0;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int grav;
        private int pos;
        private String text;
        private TextView pattern;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            pattern = itemView.findViewById(R.id.text);
            title = itemView.findViewById(R.id.title);

            // Only the pattern text is clickable, so a tap on the title does nothing.
            pattern.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), PatternProgram.class);
            // Pattern numbers start at one, so the entry at position 2 opens as pattern 3,
            // matching its title.
            intent.putExtra(Constants.P_N, pos + 1);
            intent.putExtra(Constants.P_G, grav);
            intent.putExtra(Constants.P_T, text);
            v.getContext().startActivity(intent);

        }
    }

    public PatternsAdapter(Context c,ArrayList<Class_Pattern> pat, int smallest, int small_size, int big_size){
        patterns = pat;
        context = c;
        this.smallest = smallest;
        this.small_size = small_size;
        this.big_size = big_size;
    }

    @Override
    public PatternsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PatternsAdapter.ViewHolder holder, int position) {
        holder.pattern.setText(patterns.get(position).getPattern());
        holder.title.setText("Pattern " + (position +1));
        if(patterns.get(position).getGrav() == 0){
            holder.pattern.setGravity(Gravity.TOP | Gravity.START);
        }
        else{
            holder.pattern.setGravity(Gravity.CENTER);
        }


        if(patterns.get(position).getText_size() == 0){
            holder.pattern.setTextSize(big_size);
        }
        else if(patterns.get(position).getText_size() == 1){
            holder.pattern.setTextSize(small_size);
        }
        else{
            holder.pattern.setTextSize(smallest);
        }

        // These fields must be set on every bind because holders are recycled; without this, a tap
        // would open the row the holder showed before.
        holder.pos = position;
        holder.grav = patterns.get(position).getGrav();
        holder.text = patterns.get(position).getPattern();
    }



    @Override
    public int getItemCount() {
        return patterns.size();
    }
}
