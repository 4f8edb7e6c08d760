package zenlalin;

/**
 * An abstract EBNF-type action whose string representation
 * would be: <code><query>::=<query-name> {<parameter>, }*<code>;
 * Does not contain an optional user data field.
 */
public interface Query
{
}
