/*
 * Plays a celebration screen by blinking the congratulation text a fixed number of times while a
 * Konfetti emitter streams confetti down from just above the top edge of the screen.
 */
package com.velveza.goalplus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class Congratulations extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congratulations);
		
		TextView txtCongrat = (TextView) findViewById(R.id.textView);
		
		// Fades in over 60 ms after a 20 ms offset. Reversing and repeating 25 times gives 26
		// passes in alternating direction, which reads as blinking.
		Animation simple_fade = new AlphaAnimation(0f, 1f);
		simple_fade.setDuration(60); //You can manage the time of the blink with this parameter
		simple_fade.setStartOffset(20);
		simple_fade.setRepeatMode(Animation.REVERSE);
		simple_fade.setRepeatCount(25);
		txtCongrat.startAnimation(simple_fade);
		
		KonfettiView konfettiView = (KonfettiView) findViewById(R.id.viewKonfetti);
		// Emits 300 particles per second for 5 seconds across a band 50 px wider than the screen
		// on each side. Each particle lives up to 20 seconds and fades out.
		konfettiView.build().addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.RED)
        .setDirection(0.0, 359.0)
        .setSpeed(0.1f, 6)
        .setFadeOutEnabled(true)
        .setTimeToLive(20000L)
        .addShapes(Shape.RECT, Shape.CIRCLE)
        .addSizes(new Size(10, 3f))
        .setPosition(-50f, getResources().getDisplayMetrics().widthPixels + 50f, -50f, -50f)
        .stream(300, 5000L);
	}
}
