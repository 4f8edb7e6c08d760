package zenlalin.points;

import zenlalin.svg.SVGActionEvent;

/**
 * An HistoryEvent is a subtype of SVGActionEvent and is used for Undo/Redo operations.
 * In contrast to a normal ActionEvent, only UndoLatestAction and RedoLastAction() are
 * supported.
 *
 */
public class HistoryEvent extends SVGActionEvent
{
	public static final String UNDO_LAST_ACTIONS_EVENT = "HistoryPoint-UndoLastActionsEvent";
	public static final String REDO_LAST_ACTIONS_EVENT = "HistoryPoint-RedoLastActionsEvent";

	/**
	 * To initialize an HistoryEvent, you only pass the type: HistoryEvent.
	 * The decision, Undo or Redo is reached by the type of the HistoryEvent.
	 */
	public void initHistoryEvent( String type )
	{
		// Bubbles, so points on ancestors receive it, and is not cancelable. The type should be
		// one of the two constants above.
		super.initEvent( type, true, false );
	}
}
