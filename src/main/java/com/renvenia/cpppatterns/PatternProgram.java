package com.renvenia.cpppatterns;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows one pattern, as PatternsAdapter sends it, and the C++ program that prints it.
 */
public class PatternProgram extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_program);

        int number = getIntent().getIntExtra(Constants.P_N, 1);
        int grav = getIntent().getIntExtra(Constants.P_G, 0);
        setTitle("Pattern " + number);

        TextView pattern = findViewById(R.id.pattern);
        pattern.setText(getIntent().getStringExtra(Constants.P_T));
        // The same rule as the list: only 0 gives top-start alignment.
        if (grav == 0) {
            pattern.setGravity(Gravity.TOP | Gravity.START);
        }
        else {
            pattern.setGravity(Gravity.CENTER);
        }

        TextView program = findViewById(R.id.program);
        program.setText(getResources().getStringArray(R.array.programs)[number - 1]);
    }
}
