package com.renvenia.cpppatterns;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvenia.cpppatterns.myAd.AdActivity;

import java.util.ArrayList;

/**
 * The start: the patterns, with the house ad above them.
 */
public class MainActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Item n-1 of the programs array prints pattern n.
        ArrayList<Class_Pattern> patterns = new ArrayList<>();
        patterns.add(new Class_Pattern(0, 0, "*\n**\n***\n****"));
        patterns.add(new Class_Pattern(1, 1, "   *\n  ***\n *****\n*******"));
        patterns.add(new Class_Pattern(0, 2, "1\n12\n123\n1234"));

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // sizes in sp: smallest, small, big
        list.setAdapter(new PatternsAdapter(this, patterns, 12, 16, 20));

        loadAd(findViewById(R.id.ad));
    }
}
