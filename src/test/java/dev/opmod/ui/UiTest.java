/*
 * In-game tests of the UI layer, run through InGame, so every class named here is the game
 * loader's copy. Some tests drive the live client with Client verbs and read Host's frame image;
 * others build widgets directly, draw them into a fresh transparent image and count painted
 * pixels. The static helpers make an image of the host's size, count non-zero pixels in a
 * rectangle and read private fields by reflection. Tests that need a joined world or an open
 * screen send their own verbs, because one client serves every test in the JVM.
 */
package dev.opmod.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.settings.types.SliderSetting;
import dev.opmod.settings.types.ToggleSetting;
import dev.opmod.testing.Client;
import dev.opmod.testing.InGame;
import dev.opmod.ui.components.UIOverlay;
import dev.opmod.ui.framework.KuiRoot;
import dev.opmod.ui.framework.layout.KuiColumn;
import dev.opmod.ui.framework.layout.KuiPanel;
import dev.opmod.ui.framework.layout.KuiScrollArea;
import dev.opmod.ui.framework.layout.KuiSpacer;
import dev.opmod.ui.framework.widgets.KuiButton;
import dev.opmod.ui.framework.widgets.KuiSlider;
import dev.opmod.utils.uirender.UiColor;
import dev.opmod.utils.uirender.UiFrame;
import dev.opmod.utils.uirender.UiRenderUsageExampleKt;
import dev.opmod.wardrobe.Block3DRenderMode;
import dev.opmod.wardrobe.BlockItemRenderer;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import standin.host.Host;

/** KUI, the test screens, the settings widgets, the HUD overlay and the wardrobe renderers. */
@ExtendWith(InGame.class)
class UiTest {

    /**
     * A new ARGB image starts with every pixel at 0, so any non-zero pixel counted later was drawn
     * by the code under test.
     */
    static BufferedImage image() {
        return new BufferedImage(Host.WIDTH, Host.HEIGHT, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * The rectangle includes x0 and y0 but excludes x1 and y1, so (0, 0, 35, 35) checks 35 × 35 =
     * 1225 pixels.
     */
    static int painted(BufferedImage img, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if (img.getRGB(x, y) != 0) n++;
        return n;
    }

    /**
     * Only fields declared on the object's own runtime class are found; an inherited field throws
     * NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    void kuiDemoScreenSlidesTogglesAndClosesToThePreviousScreen() throws Exception {
        // Chat opens first, so closing the demo screen returns to chat, which is checked at the
        // end.
        Client.run("openchat", "screen dev.opmod.ui.testscreens.KuiDemoScreen");
        Object demo = class_310.method_1551().field_1755;
        Client.run("drag 427 41 221 41");
        // The volume and option fields are read through reflection, which field() makes accessible
        // even if they are private.
        assertEquals(0.25f, (float) field(demo, "volume"), 0.01f);
        Client.run("click 20 66");
        assertTrue((boolean) field(demo, "option"));
        List<String> out = Client.run("click 427 94");
        // This list holds only what that click printed, so the screen change back to chat must be
        // its single line.
        assertEquals(List.of("[SCREEN] class_408 \"Chat\""), out);
    }

    @Test
    void kuiRootCapturesThePressedWidgetUntilRelease() {
        // One-element arrays serve as holders because a lambda may only capture effectively final
        // locals.
        float[] value = {0};
        // The callbacks return Unit.INSTANCE because the widgets take Kotlin functions that return
        // Unit.
        KuiSlider slider = new KuiSlider(0f, 0f, 1f, v -> { value[0] = v; return Unit.INSTANCE; });
        int[] clicks = {0};
        KuiButton button = new KuiButton(class_2561.method_43470("OK"), () -> { clicks[0]++; return Unit.INSTANCE; });
        KuiColumn column = new KuiColumn(6);
        column.add(slider).add(button);
        KuiRoot root = new KuiRoot();
        root.setContent(column);
        // The frames are checked after this render into a 100 by 200 frame; the button's y is 14
        // for the slider plus 6 for spacing, so 20.
        root.render(new class_332(image()), 0, 0, 0f, new UiFrame(0, 0, 100, 200));
        // laid out top to bottom: slider 14 px, then the button after 6 px of spacing
        assertEquals(new UiFrame(0, 0, 100, 14), slider.getFrame());
        assertEquals(20, button.getFrame().getY());

        // A press at x 50 on a 100 px track from 0 to 1 gives 50 / 100 = 0.5.
        assertTrue(root.mouseDown(50, 5, 0));
        assertEquals(0.5f, value[0]);
        // drags go to the captured slider wherever the pointer is, clamped to its ends
        assertTrue(root.mouseDrag(500, 100, 0));
        assertEquals(1f, value[0]);
        root.mouseUp(500, 100, 0);
        // After the release ended the capture, a drag even over the slider is not handled.
        assertFalse(root.mouseDrag(10, 5, 0));

        // a button fires on a release inside only; a release outside still ends the capture
        assertTrue(root.mouseDown(50, 25, 0));
        // The release is still reported as handled because the pressed button owned it, yet with
        // the pointer outside the button no click is counted.
        assertTrue(root.mouseUp(50, 150, 0));
        assertEquals(0, clicks[0]);
        root.mouseDown(50, 25, 0);
        root.mouseUp(50, 25, 0);
        assertEquals(1, clicks[0]);
        // At y 150 the pointer is below the button, which spans 20 to 39, so nothing in the column
        // takes the press.
        assertFalse(root.mouseDown(50, 150, 0));
    }

    @Test
    void scrollAreaClampsItsOffsetHitTestsAndClipsItsChild() {
        // a column measures its children and the spacing between them: 150 + 6 + 155
        KuiScrollArea area = new KuiScrollArea(new KuiColumn(6).add(new KuiSpacer(150, 0)).add(new KuiSpacer(155, 0)));
        KuiPanel panel = new KuiPanel(area, 10);
        // The 10 px padding leaves the area 180 by 100 px at 10,10.
        panel.layout(new UiFrame(0, 0, 200, 120));
        // 311 px of content in a 100 px frame: at most 211 px of scroll, 16 px a notch
        assertTrue(area.mouseScroll(50, 50, 0, -5));
        assertEquals(80, area.getScrollY());
        area.mouseScroll(50, 50, 0, -100);
        assertEquals(211, area.getScrollY());
        area.mouseScroll(50, 50, 0, 100);
        assertEquals(0, area.getScrollY());
        // Point 150,150 lies below the area, which ends at y 110, so the scroll is refused.
        assertFalse(area.mouseScroll(150, 150, 0, 1));

        // spacers and their column are never targets, so the area itself is; the panel's padding hits nothing
        assertSame(area, panel.hitTarget(50, 50));
        // Point 5,5 falls in the panel's 10 px padding.
        assertNull(panel.hitTarget(5, 5));

        BufferedImage img = image();
        KuiRoot root = new KuiRoot();
        root.setContent(new KuiScrollArea(new KuiButton(class_2561.method_43470("x"), () -> Unit.INSTANCE)));
        root.render(new class_332(img), 0, 0, 0f, new UiFrame(0, 0, 100, 10));
        // the button lays out 19 px tall but is clipped to the area's 10 px
        assertTrue(painted(img, 0, 0, 100, 10) > 0);
        // Rows 10 to 39 would hold the rest of the 19 px button if it were not clipped.
        assertEquals(0, painted(img, 0, 10, 100, 40));
    }

    @Test
    void uiFrameAndUiColorRules() {
        UiFrame f = new UiFrame(10, 20, 100, 50);
        assertTrue(f.contains(10, 20));
        assertFalse(f.contains(110, 20));
        // Insetting by 8 moves the origin by 8 and shrinks each size by 16: 18, 28, 84, 34.
        assertEquals(new UiFrame(18, 28, 84, 34), f.inset(8));
        // A 10 by 4 frame inset by 5 would go negative, so the sizes stop at 0 while the origin
        // still moves by 5.
        assertEquals(new UiFrame(15, 25, 0, 0), new UiFrame(10, 20, 10, 4).inset(5));
        // The split point is clamped to the frame's width: 500 gives the full 100, and -3 gives 0.
        assertEquals(new UiFrame(10, 20, 100, 50), f.splitHorizontal(500).getFirst());
        assertEquals(new UiFrame(10, 20, 0, 50), f.splitHorizontal(-3).getFirst());
        // The second part starts 25 px down, at y 45, and keeps the remaining 50 − 25 = 25 px.
        assertEquals(new UiFrame(10, 45, 100, 25), f.splitVertical(25).getSecond());
        // Cell column 2 with 30 px cells and a 4 px gap starts at x 10 + 2 × (30 + 4) = 78; row 0
        // keeps y 20.
        assertEquals(new UiFrame(78, 20, 30, 14), f.cell(2, 0, 30, 14, 4));

        // Alpha 256 does not fit in 8 bits and comes out as 0x00, not clamped to 0xFF.
        assertEquals(0x00FF0102, UiColor.INSTANCE.argb(256, 255, 1, 2));
        assertEquals(0x80123456, UiColor.INSTANCE.withAlpha(0xFF123456, 0x80));
        // Alpha 0xC8 is 200, and 200 × 0.5 = 100, which is 0x64.
        assertEquals(0x64FFFFFF, UiColor.INSTANCE.multiplyAlpha(0xC8FFFFFF, 0.5f));
        // Halfway from 0 to 255 is 127.5, which becomes 128 (0x80) in every channel.
        assertEquals(0xFF808080, UiColor.INSTANCE.lerp(0xFF000000, 0xFFFFFFFF, 0.5f));
        // A factor of 3 is clamped to 1, giving the end colour.
        assertEquals(0xFFFFFFFF, UiColor.INSTANCE.lerp(0xFF000000, 0xFFFFFFFF, 3f));
    }

    @Test
    void testScreenAndSamplePanelDraw() {
        Client.run("screen dev.opmod.ui.testscreens.TestScreen");
        BufferedImage frame = Host.frameImage();
        int white = 0;
        // Only exactly white pixels count, inside a 48 by 9 box at 50,50 of the live frame.
        for (int y = 50; y < 59; y++) for (int x = 50; x < 98; x++) if (frame.getRGB(x, y) == 0xFFFFFFFF) white++;
        assertTrue(white > 20);
        Client.run("key ESCAPE");

        BufferedImage img = image();
        // The sample panel draws into its own image, not into the client frame.
        UiRenderUsageExampleKt.samplePanel(new class_332(img), 0, 0, 0f);
        // the shadow starts at 36,36, the panel spans 40..260 x 40..140, the badge sits at 148,40
        assertEquals(0, painted(img, 0, 0, 35, 35));
        // The panel covers 220 × 100 = 22000 pixels, so more than 20000 painted means nearly all
        // of it.
        assertTrue(painted(img, 40, 40, 260, 140) > 20000);
        // A pixel in the badge must differ from one lower in the panel body.
        assertNotEquals(img.getRGB(150, 45), img.getRGB(150, 100));
    }

    @Test
    void settingsQuantizeClampToggleAndCallTheirListeners() {
        List<Object> heard = new ArrayList<>();
        SliderSetting slider = new SliderSetting("Radius", "", 0, 10, 4, 20, heard::add);
        assertEquals(10.0, slider.getValue());
        // The readings fit steps of 4 from 0 with a top of 10: 5.9 is 1.475 steps, so 4; 9 is 2.25
        // steps, so 8; 11 is 2.75 steps, so 12, clamped to 10.
        slider.setValue(5.9);
        // snapped relative to min, then clamped: 5.9 gives 4, 9 gives 8, 11 gives 10
        assertEquals(4.0, slider.getValue());
        slider.setValue(9);
        assertEquals(8.0, slider.getValue());
        slider.setValue(11);
        assertEquals(10.0, slider.getValue());
        // This render at 20,20 places the track and its hit box that the clicks below aim at.
        slider.render(new class_332(image()), class_310.method_1551().field_1772, 20, 20, 0, 0);
        // the track is 130 px wide from x 20, its hit box 10 px tall at y 43
        assertTrue(slider.mouseClicked(20 + 130 * 0.3, 45));
        assertEquals(4.0, slider.getValue());
        assertTrue(slider.mouseDragged(400, 0, 0, 0));
        assertEquals(10.0, slider.getValue());
        slider.stopDragging();
        // Once dragging has stopped, drags are ignored and report false.
        assertFalse(slider.mouseDragged(20, 45, 0, 0));
        // Y 60 is below the hit box, which spans y 43 to 53.
        assertFalse(slider.mouseClicked(20, 60));
        assertEquals(List.of(4.0, 8.0, 10.0, 4.0, 10.0), heard);

        ToggleSetting toggle = new ToggleSetting("Licht", "an/aus", false, heard::add);
        toggle.render(new class_332(image()), class_310.method_1551().field_1772, 20, 100, 0, 0);
        assertFalse(toggle.mouseClicked(40, 105));
        // Only this second point lies in the toggle's hit area; the first click returned false.
        assertTrue(toggle.mouseClicked(28, 108));
        assertEquals(true, toggle.getValue());
        // The toggle reports to the same listener, so its true is appended after the slider's five
        // values.
        assertEquals(true, heard.get(heard.size() - 1));
    }

    @Test
    void overlayDrawsItsLinesOnTheHudInGame() {
        // The scanned region, x 500 to 649 and y 200 to 219, matches where this overlay is placed.
        UIOverlay overlay = new UIOverlay(500, 200, 150);
        overlay.addLine("Job", "Holzfäller");
        overlay.addRawLine("Roh");
        overlay.setAlignRight(true);
        overlay.register();
        // The overlay is registered before joining, and the wait lets the client draw at least one
        // frame with the HUD.
        Client.run("join", "wait 1");
        BufferedImage frame = Host.frameImage();
        int gray = 0, aqua = 0;
        for (int y = 200; y < 220; y++) {
            for (int x = 500; x < 650; x++) {
                if (frame.getRGB(x, y) == 0xFFAAAAAA) gray++;
                if (frame.getRGB(x, y) == 0xFF55FFFF) aqua++;
            }
        }
        assertTrue(gray > 10 && aqua > 10);
        // right-aligned: "Roh" ends 5 px before the box's right edge
        boolean nearRight = false;
        // The box's right edge is 650, so text ending 5 px before it leaves aqua pixels between x
        // 630 and 644.
        for (int y = 210; y < 220; y++) for (int x = 630; x < 645; x++) nearRight |= frame.getRGB(x, y) == 0xFF55FFFF;
        assertTrue(nearRight);
    }

    @Test
    void wardrobeDrawsTheItemFlatOrTheArmorStandInTheBox() {
        Client.run("join");
        class_1799 stack = new class_1799(class_1802.field_8407, 1);
        BufferedImage flat = image();
        // The box 100..164 is 64 px wide, with its centre at 132, so the 32 px item spans 116 to
        // 148.
        BlockItemRenderer.INSTANCE.render(new class_332(flat), 100, 100, 164, 164, stack, 0f, 0f, 32, 0.5f, Block3DRenderMode.FLAT_ITEM);
        // 16 px scaled by 32 / 16 around the box's centre: 116..148
        assertTrue(painted(flat, 117, 117, 147, 147) == 30 * 30);
        assertEquals(0, painted(flat, 100, 100, 115, 115));

        BufferedImage block = image();
        BlockItemRenderer.INSTANCE.render(new class_332(block), 200, 100, 264, 180, stack, 0f, 0f, 40, 0.5f, Block3DRenderMode.BLOCK);
        // The box is 64 by 80 px, so more than half of its 5120 pixels must be painted.
        assertTrue(painted(block, 200, 100, 264, 180) > 64 * 80 / 2);
        // Nothing may be drawn above or left of the box.
        assertEquals(0, painted(block, 0, 0, 199, 99));
    }
}
