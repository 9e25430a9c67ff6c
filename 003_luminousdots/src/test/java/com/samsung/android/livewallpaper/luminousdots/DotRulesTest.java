/*
 * Checks the pure pieces beneath the renderer's dots using fixed times and small buffers: the
 * SmallGLUT alpha curves, GraphicCell's attribute layout, PatternSetting.createPattern painting
 * shapes into a 32 x 32 cell buffer, and the ConstGraphic tables. Each cell takes 48 floats, 12
 * for each of its 4 vertices, and each test builds its own cells, so only the ConstGraphic
 * instance is shared.
 */
package com.samsung.android.livewallpaper.luminousdots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.livewallpaper.luminousdots.classes.ConstGraphic;
import com.samsung.android.livewallpaper.luminousdots.utils.GraphicCell;
import com.samsung.android.livewallpaper.luminousdots.utils.PatternSetting;
import com.samsung.android.livewallpaper.luminousdots.utils.SmallGLUT;
import java.nio.FloatBuffer;
import org.junit.Test;

/** The alpha curves, the cell layout and the pattern painting that the renderer's dots rest on. */
public class DotRulesTest {
    private final ConstGraphic graphic = new ConstGraphic();

    @Test
    public void defaultAlphaHoldsThenFadesThenRisesToItsLevel() {
        // cycle 2 * 3000 - 1000 = 5000 ms
        assertEquals(2f, SmallGLUT.getdefaultalpha(40500, 1000, 3000, 6500, 6500, 2f, 1f, 0f), 0f);
        // 42000 ms lies 2000 ms into the 5000 ms cycle; by then the expected alpha has fallen to
        // 5500 / 6500 of its level 2.
        assertEquals(2f * 5500 / 6500, SmallGLUT.getdefaultalpha(42000, 1000, 3000, 6500, 6500, 2f, 1f, 0f), 1e-4f);
        assertEquals(2f * 1000 / 6500, SmallGLUT.getdefaultalpha(44000, 1000, 3000, 6500, 6500, 2f, 1f, 0f), 1e-4f);
        // With the fifth argument at 10 instead of 6500, the same time gives the level 0.5 itself.
        assertEquals(0.5f, SmallGLUT.getdefaultalpha(44000, 1000, 3000, 6500, 10, 0.5f, 1f, 0f), 0f);
    }

    @Test
    public void randomAlphaIsDarkUntilItsTimeThenFadesToZero() {
        assertEquals(0f, SmallGLUT.getrandomalpha(500, 1000, 2500, 1f, 1f), 0f);
        assertEquals(0.6f, SmallGLUT.getrandomalpha(2000, 1000, 2500, 1f, 1f), 1e-6f);
        assertEquals(0f, SmallGLUT.getrandomalpha(9000, 1000, 2500, 1f, 1f), 0f);
    }

    @Test
    public void oneDotSettingLaysOutAQuadWithPremultipliedColour() {
        // A 2 x 2 grid whose single buffer holds 4 cells of 48 floats.
        GraphicCell cell = new GraphicCell(2, 2, 1);
        float[] attr = cell.getInitObjAttr(10f, 20f, 0f, 0.5f);
        attr[4] = 1f;
        // Offset 48 is cell 1. A 4 x 6 dot at (10, 20) gives corners (10, 20), (14, 20), (10, 14)
        // and (14, 14), with y falling by the height.
        cell.oneDotSetting(48, 0, attr, 4, 6, false);
        FloatBuffer buffer = cell.getAttrBuffer(0);
        float[][] corners = {{10, 20}, {14, 20}, {10, 14}, {14, 14}};
        for (int vertex = 0; vertex < 4; vertex++) {
            // Vertex v of cell 1 starts 12 floats after the previous one: 48, 60, 72, 84.
            int at = 48 + vertex * 12;
            assertEquals(corners[vertex][0], buffer.get(at), 0f);
            assertEquals(corners[vertex][1], buffer.get(at + 1), 0f);
            assertEquals(0.5f, buffer.get(at + 6), 0f);
            assertEquals(0.008f, buffer.get(at + 7), 1e-6f);
        }
        // Cell 0 is not written and keeps its zero.
        assertEquals(0f, buffer.get(0), 0f);
    }

    /** Base alpha (slot 5) of cell (x, y) of a 32-wide grid. */
    private static float base(FloatBuffer buffer, int x, int y) {
        // Cells are stored x-major: cell (x, y) is number x * 32 + y, 48 floats apart.
        return buffer.get((x * 32 + y) * 48 + 5);
    }

    @Test
    public void createPatternPlacesTheShapeAtItsStartAndReversedTurnsItHalfRound() {
        // alpha level 5 is a fixed 4.5, and a cell of level 6 gets 4.5 * 6 / 3
        int[][] circleAt = {{2, 3, 0, 5, 0, 1000, 4000, 0}};
        GraphicCell straight = new GraphicCell(32, 32, 1);
        new PatternSetting(graphic).createPattern(0, straight.getAttrBuffer(0), circleAt, graphic.objColor, 32, false, false, 10);
        // Circle row 1 reads 0, 0, 6, 6, ..., so offset (0, 2) has level 6 and lands at (2, 5) as
        // 9; offset (0, 0) is dark.
        assertEquals(9f, base(straight.getAttrBuffer(0), 2, 3 + 2), 1e-5f);
        assertEquals(0f, base(straight.getAttrBuffer(0), 2, 3), 0f);
        // The first argument of createPattern picks theme 0, and colour index 0 of the row gives
        // red from objColor[0][0].
        assertEquals(graphic.objColor[0][0][0], straight.getAttrBuffer(0).get((2 * 32 + 5) * 48 + 6), 0f);

        GraphicCell reversed = new GraphicCell(32, 32, 1);
        new PatternSetting(graphic).createPattern(0, reversed.getAttrBuffer(0), circleAt, graphic.objColor, 32, false, true, 10);
        // A half turn moves offset (i, j) to (7 - i, 7 - j), so the level 6 at (0, 2) appears at
        // offset (7, 5).
        assertEquals(9f, base(reversed.getAttrBuffer(0), 2 + 7, 3 + 5), 1e-5f);
        // Offset (7, 2) takes the circle's cell (0, 5), level 4, which gives 4.5 * 4 / 3 = 6.
        assertEquals(4.5f * 4 / 3, base(reversed.getAttrBuffer(0), 2 + 7, 3 + 2), 1e-5f);
    }

    @Test
    public void aColourPastTheThemeIsPickedAtRandomButNeverTheGlowColour() {
        GraphicCell cell = new GraphicCell(32, 32, 1);
        // Colour index 10 lies past theme 1's ten colours (0 to 9).
        int[][] wave = {{0, 0, 10, 1, 0, 100, 0, 0}};
        new PatternSetting(graphic).createPattern(1, cell.getAttrBuffer(0), wave, graphic.objColor, 32, true, false, 5);
        FloatBuffer buffer = cell.getAttrBuffer(0);
        for (int at = 0; at < 32 * 32 * 48; at += 48) {
            int found = -1;
            for (int colour = 0; colour < graphic.objColor[1].length; colour++) {
                if (graphic.objColor[1][colour][0] == buffer.get(at + 6) && graphic.objColor[1][colour][1] == buffer.get(at + 7)) found = colour;
            }
            assertTrue(found >= 0 && found != 9);
            assertEquals(0f, buffer.get(at + 9), 0f);
        }
    }

    @Test
    public void shapesKeepTheCallersRules() {
        // Ten colours per theme make colour 9, the glow tint, the last entry.
        for (int theme = 0; theme < graphic.objColor.length; theme++) assertEquals(10, graphic.objColor[theme].length);
        // Indices 0 to 3 are the fixed unit shapes, and 4 to 6 map to the random waves 0 to 2.
        for (int idx = 0; idx < 4 + ConstGraphic.RANDOM_SHAPE_COUNT; idx++) {
            int[][] shape = idx < 4 ? graphic.getObjShape(idx) : graphic.getRandomObjShape(idx - 4);
            for (int x = 1; x < shape.length; x++) {
                // Every grid row matches row 1 in length, and every level lies between 0 and the
                // header's top level.
                assertEquals(shape[1].length, shape[x].length);
                for (int level : shape[x]) assertTrue(level >= 0 && level <= shape[0][0]);
            }
        }
    }
}
