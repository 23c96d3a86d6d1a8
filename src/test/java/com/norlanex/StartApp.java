package com.norlanex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norlanex.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=StartApp` starts the replacement server, points the app's Config at it,
 * launches the app as a phone would (MyApplication, then the launcher LoginActivity), lets the login screen
 * load its configuration, prints the texts on the screen and saves target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobSupport {

	@Test
	public void start() throws Exception {
		LoginActivity login = openLogin().get();
		View screen = login.getWindow().getDecorView();
		System.out.println("Server: " + server.baseUrl());
		System.out.println("Login screen: " + texts(screen));
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/screens/start.png");
	}
}
