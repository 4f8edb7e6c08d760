/*
 * Holds the chain of nodes from just below a root down to an element, top-down, and exposes it as
 * a NodeList. A path is built either by walking parent links up from an element or by following
 * child indices down from a root. getNumbering turns a path back into those indices, so a position
 * taken under one root can be replayed under another. An empty path means "not found".
 */
package zenlalin.dom;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMPath implements NodeList
{
	protected Vector path = new Vector();

	public DOMPath( Element element )
	{
		this( element.getOwnerDocument().getDocumentElement(), element );
	}

	public DOMPath( Element root, Element element )
	{
		Node parent = element;
		// The root itself is never stored. If the walk reaches null without meeting root, the
		// element is not below root and the path is cleared.
		while( parent != root && parent != null )
		{
			path.add( 0, parent );
			parent = parent.getParentNode();
		}
		if( parent == null )
			path.clear();
	}

	public DOMPath( Element root, int[] numbering )
	{
		Node node = root;
		for( int n = 0; n < numbering.length; n++ )
		{
			NodeList children = node.getChildNodes();
			if( numbering[n] >= children.getLength() )
			{
				path.clear();
				break;
			}
			node = children.item( numbering[n] );
			path.add( node );
		}
	}

	public boolean isAfter( DOMPath other )
	{
		if( this.getElement() == other.getElement() )
			return false;

		int minPathLength = Math.min( path.size(), other.path.size() );

		for( int n = 0; n < minPathLength; n++ )
		{
			Node thisPathNode = (Node)path.get( n );
			Node otherPathNode = (Node)other.path.get( n );
			// At the first node where the paths differ, the sibling indices decide the order. When
			// one path is a prefix of the other, the longer path, the descendant, counts as after.
			if( thisPathNode != otherPathNode )
			{
				int thisIdx = getNodeIndex( thisPathNode );
				int otherIdx = getNodeIndex( otherPathNode );
				return( thisIdx > otherIdx );
			}
			if( n == minPathLength - 1 )
				return( path.size() > other.path.size() );
		}
		return false;
	}

	public int[] getNumbering()
	{
		int[] uniqueID = new int[path.size()];
		for( int i = 0; i < uniqueID.length; i++ )
			uniqueID[i] = getNodeIndex( (Node)path.get( i ) );
		return uniqueID;
	}

	private static int getNodeIndex( Node node )
	{
		Node parent = node.getParentNode();
		NodeList children = parent.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ )
			if( children.item( i ) == node )
				return i;
		return -1;
	}

	public Element getElement()
	{
		if( getLength() == 0 ) return null;
		return (Element)item( getLength() - 1 );
	}

	public Node item( int index )
	{
		return (Node)path.get( index );
	}

	public int getLength()
	{
		return path.size();
	}
}
