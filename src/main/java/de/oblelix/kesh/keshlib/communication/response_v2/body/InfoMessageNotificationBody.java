/*
 * Wraps an info message notification whose only own content is a Visualization. It is parsed from
 * the visualization key after ResponseBody's parse and left null when that key is missing or JSON
 * null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Visualization;

import org.json.JSONObject;

public class InfoMessageNotificationBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String visualizationKey = "visualization";

    private static String infoMessageType = "info_message";

    private Visualization visualization;

    public InfoMessageNotificationBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	visualization = object.has(visualizationKey) && !object.isNull(visualizationKey) ? new Visualization(object.getJSONObject(visualizationKey))
		: null;
    }

    /**
     * @return the visualization
     */
    public Visualization getVisualization() {
	return visualization;
    }
}
