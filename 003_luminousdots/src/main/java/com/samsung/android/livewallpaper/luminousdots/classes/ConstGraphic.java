package com.samsung.android.livewallpaper.luminousdots.classes;

/**
 * Shape and colour tables of the dot patterns. A shape's row 0 is a header whose [0][0] is its top
 * alpha level; rows 1.. are the grid, one level a cell, 0 for a dark cell.
 */
public class ConstGraphic{

    public static final int RANDOM_SHAPE_COUNT = 3;

    // [theme][colour][r, g, b, a]: themes cool, warm, green. Colour 9 tints the glow and is left
    // out when PatternSetting picks a colour at random.
    public float[][][] objColor = {
            {
                    {0.20f, 0.50f, 1.00f, 1f}, {0.30f, 0.80f, 1.00f, 1f}, {0.55f, 0.45f, 1.00f, 1f},
                    {0.20f, 1.00f, 0.90f, 1f}, {0.70f, 0.85f, 1.00f, 1f}, {0.40f, 0.60f, 0.90f, 1f},
                    {0.60f, 0.30f, 0.90f, 1f}, {0.10f, 0.70f, 0.80f, 1f}, {0.90f, 0.90f, 1.00f, 1f},
                    {0.25f, 0.45f, 0.80f, 1f}
            },
            {
                    {1.00f, 0.40f, 0.20f, 1f}, {1.00f, 0.70f, 0.20f, 1f}, {1.00f, 0.90f, 0.40f, 1f},
                    {0.90f, 0.25f, 0.35f, 1f}, {1.00f, 0.55f, 0.55f, 1f}, {0.95f, 0.60f, 0.10f, 1f},
                    {1.00f, 0.80f, 0.60f, 1f}, {0.80f, 0.30f, 0.10f, 1f}, {1.00f, 1.00f, 0.80f, 1f},
                    {0.80f, 0.40f, 0.20f, 1f}
            },
            {
                    {0.30f, 1.00f, 0.40f, 1f}, {0.60f, 1.00f, 0.30f, 1f}, {0.20f, 0.80f, 0.50f, 1f},
                    {0.80f, 1.00f, 0.50f, 1f}, {0.10f, 0.90f, 0.70f, 1f}, {0.50f, 0.80f, 0.20f, 1f},
                    {0.70f, 1.00f, 0.80f, 1f}, {0.30f, 0.60f, 0.30f, 1f}, {0.90f, 1.00f, 0.90f, 1f},
                    {0.30f, 0.70f, 0.35f, 1f}
            }
    };

    // Unit shapes of 8 x 8 cells, lit from one side so that a reversed unit shows its turn:
    // circle, ring, cross, diamond.
    private static final int[][][] OBJ_SHAPES = {
            {{9},
                    {0, 0, 6, 6, 5, 4, 0, 0},
                    {0, 9, 9, 8, 6, 5, 3, 0},
                    {6, 9, 9, 8, 6, 5, 3, 2},
                    {6, 8, 8, 6, 5, 4, 3, 2},
                    {5, 6, 6, 5, 4, 3, 2, 2},
                    {4, 5, 5, 4, 3, 3, 2, 1},
                    {0, 3, 3, 3, 2, 2, 1, 0},
                    {0, 0, 2, 2, 2, 1, 0, 0}},
            {{9},
                    {0, 0, 9, 9, 6, 6, 0, 0},
                    {0, 9, 0, 0, 0, 0, 4, 0},
                    {9, 0, 0, 0, 0, 0, 0, 3},
                    {9, 0, 0, 0, 0, 0, 0, 3},
                    {6, 0, 0, 0, 0, 0, 0, 2},
                    {6, 0, 0, 0, 0, 0, 0, 2},
                    {0, 4, 0, 0, 0, 0, 2, 0},
                    {0, 0, 3, 3, 2, 2, 0, 0}},
            {{9},
                    {0, 0, 0, 9, 9, 0, 0, 0},
                    {0, 0, 0, 8, 8, 0, 0, 0},
                    {0, 0, 0, 6, 6, 0, 0, 0},
                    {9, 8, 6, 6, 6, 4, 3, 2},
                    {9, 8, 6, 6, 6, 4, 3, 2},
                    {0, 0, 0, 4, 4, 0, 0, 0},
                    {0, 0, 0, 3, 3, 0, 0, 0},
                    {0, 0, 0, 2, 2, 0, 0, 0}},
            {{9},
                    {0, 0, 0, 9, 9, 0, 0, 0},
                    {0, 0, 9, 8, 6, 5, 0, 0},
                    {0, 9, 8, 6, 5, 4, 3, 0},
                    {9, 8, 6, 5, 4, 3, 3, 2},
                    {6, 6, 5, 4, 3, 3, 2, 2},
                    {0, 5, 4, 3, 3, 2, 2, 0},
                    {0, 0, 3, 3, 2, 2, 0, 0},
                    {0, 0, 0, 2, 2, 0, 0, 0}}
    };

    public int[][] getObjShape(int idx){
        return OBJ_SHAPES[idx];
    }

    /**
     * Waves over the whole 32 x 32 grid; a cell's level, 1 to 9, is the order in which it lights:
     * 0 sweeps along the diagonal, 1 spreads from the middle, 2 from the middle column.
     */
    public int[][] getRandomObjShape(int idx){
        int[][] shape = new int[33][];
        shape[0] = new int[]{9};
        for(int x = 0; x < 32; x++){
            shape[x + 1] = new int[32];
            for(int y = 0; y < 32; y++){
                int distance;
                if(idx == 0){
                    distance = (x + y) / 2;
                } else if(idx == 1){
                    distance = Math.max(Math.abs(2 * x - 31), Math.abs(2 * y - 31));
                } else {
                    distance = Math.abs(2 * x - 31);
                }
                shape[x + 1][y] = 1 + distance * 8 / 31;
            }
        }
        return shape;
    }
}
