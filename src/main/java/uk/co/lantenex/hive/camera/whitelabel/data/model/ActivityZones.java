package uk.co.lantenex.hive.camera.whitelabel.data.model;

/**
 * The grid laid over the camera's picture; motion counts only in the cells that are on.
 */
public class ActivityZones {

    public int rows;
    public int columns;
    /**
     * Row by row: cell index = row * columns + column.
     */
    public boolean[] cells;
}
