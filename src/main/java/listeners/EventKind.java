package listeners;

/**
 * Listeners are grouped by kind; a listener sees only events of its own kind.
 */
public enum EventKind {
	
	/*
	 * EventKinds
	 */
	
	// Container elements related events 

	StickableCreated,
	CharacterInsertableCreated,
	CharacterDeletableCreated,
	TranslatableCreated,
	PositionableCreated,
	DirectionAdjustableCreated,
	ResizableCreated,
	OrderableCreated,
	LocatableCreated,
	ContainableCreated,
	ContainerCreated,
	ComponentCreated,

	// StickeableCharacter related events
	Stick,
	Unstick,
	CharacterInserted,
	CharacterDeleted,

	// Component related events
	Translated,
	Positioned,
	DirectionAdjusted,
	Resized,
	
	// Container related events
	Ordered,
	Located,
	
}
