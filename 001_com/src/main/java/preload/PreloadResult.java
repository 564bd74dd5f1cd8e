package preload;

import com.gallavan.app.home.model.ZDMData;

import java.util.List;

/**
 * Feed items loaded ahead for the category tab at the given index.
 */
public class PreloadResult {

    private final int index;
    private final List<ZDMData> items;

    public PreloadResult(int index, List<ZDMData> items) {
        this.index = index;
        this.items = items;
    }

    public int getIndex() {
        return index;
    }

    public List<ZDMData> getItems() {
        return items;
    }
}
