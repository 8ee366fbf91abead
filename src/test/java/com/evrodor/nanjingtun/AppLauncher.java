package com.evrodor.nanjingtun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): signs a user in against the stub server,
 * binds two devices, launches the manifest's launcher activity under Robolectric, and for each tab
 * prints the texts on screen and writes a screenshot under target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        String token = loggedIn("1");
        // a running purifier and a softener with a fault; random serials so a running server can be reused
        int number = new java.util.Random().nextInt(50) * 10;
        post("/api/Product/add_product", "token", token, "cid", "1", "pro_sn", String.format("NJT0%03d", number + 1),
                "mobile", "13900000000", "address", "南京市玄武区中山路1号");
        post("/api/Product/add_product", "token", token, "cid", "2", "pro_sn", String.format("NJT1%03d", number + 7),
                "mobile", "13900000000", "address", "南京市鼓楼区北京西路2号");
        MainActivity main = launch(MainActivity.class);
        File folder = new File("target/screenshots");
        folder.mkdirs();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_home).getParent();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            click(tabs.getChildAt(i));
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(50);
            }
            View root = main.getWindow().getDecorView();
            System.out.println("== " + ((TextView) tabs.getChildAt(i)).getText());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(folder, "main-tab" + (i + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }

    private static void printTexts(View view) {
        // the pages beside the current one are laid out too, off the screen
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
