package com.mimero.common;

/**
 * The <tt>UnionFind</tt> class represents a <em>union-find data type</em>
 * (also known as the <em>disjoint-sets data type</em>).
 * It supports the <em>union</em> and <em>find</em> operations, 
 * along with methods for returning the number of elements in the data type and
 * the number of disjoint sets.
 * <p>
 * The union-find data type models connectivity among a set of <em>N</em>
 * elements.
 * Initially, there are <em>N</em> elements, with no two elements being 
 * connected.
 * Initially, the element is the root of its set. 
 * The <em>find</em> operation can be used to check if two elements are in 
 * the same set.
 * The <em>union</em> operation connects two sets containing the two given 
 * elements.
 * <p>
 * This implementation uses <em>weighted quick union by rank</em> with 
 * path compression by halving.
 * Initializing a data structure with <em>N</em> elements takes linear time.
 * The <em>union</em> and <em>find</em> operations take logarithmic time in the 
 * worst case and sublogarithmic time in the average case.
 */
public class UnionFind 
{
	/**
	 * The {@code id[i]} is the parent of element {@code i} and 
	 * if {@code id[i] == i}, then {@code i} is a root of the set.
	 */
	private int[] id; 
	
	/**
	 * The {@code rank[p]} is the tree weight (or rank) of subtree rooted at
	 * node <em>p</em>.
	 */
	private int[] rank;
	
	/**
	 * The number of disjoint sets.
	 */
	private int count;
	
	/**
	 * Initializes an empty union-find data type with <em>N</em> elements.
	 * @param N The number of elements
	 * @throws IllegalArgumentException if {@code N < 0}
	 */
	public UnionFind(int N)
	{
		if (N < 0)
			throw new IllegalArgumentException();
		
		count = N;
		id = new int[N];
		rank = new int[N];
		
		for (int i=0; i<N; i++)
		{
			id[i] = i;
			// union adds ranks together, so a root's rank equals the size of its set. Ranks of
			// non-roots are not updated.
			rank[i] = 1;
		}			
	}
	
	/**
	 * Returns the canonical element of the set containing element <em>p</em>.
	 * @param p The element
	 * @return The canonical element of the set containing element <em>p</em>.
	 * @throws IndexOutOfBoundsException Unless {@code 0 <= p < n}, where
	 * {@code n} is the size of the union-find data type.
	 */
	public int find(int p)
	{
		if (p < 0 || p >= id.length)
			throw new IndexOutOfBoundsException();
		
		// Halving makes each visited element point to its grandparent, which shortens later finds.
		while (p != id[p])
		{
			// Path compression by halving
			id[p] = id[id[p]];
			p = id[p];
		}			
		return p;
	}
	/**
	 * Returns the number of remaining set (components).
	 * @return the number of remaining set (components)
	 */
	public int count()
	{
		return count;
	}
	
	/**
	 * Returns {@code true} if the elements <em>p</em> and <em>q</em> are in 
	 * the same set.
	 * @param p The elements
	 * @param q The elements
	 * @return {@code true} if the elements <em>p</em> and <em>q</em> are in 
	 * the same set and {@code false} otherwise.
	 * @throws IndexOutOfBoundsException Unless {@code 0 <= p < n}, where
	 * {@code n} is the size of the union-find data type.
	 */
	public boolean connected(int p, int q)
	{
		if (find(p) == find(q))
			return true;
		return false;
	}
	
	/**
	 * Merges the set containing element <em>p</em> with the set containing 
	 * element <em>q</em>.
	 * @param p The element
	 * @param q The element
	 * @throws IndexOutOfBoundsException Unless {@code 0 <= p < n}, where
	 * {@code n} is the size of the union-find data type.
	 */
	public void union(int p, int q)
	{
		int i = find(p);
		int j = find(q);
		
		// p and q are already in the same set, so count stays the same.
		if (i == j)
			return;
		
		// Make smaller root point to larger one
		if (rank[i] < rank[j])
		{	
			// On a tie, the else branch runs and i stays the root. count drops once per real
			// merge.
			id[i] = j;
			rank[j] += rank[i];
		}
		else
		{
			id[j] = i;
			rank[i] += rank[j];
		}
		count--;
	}
	
	/**
	 * Returns the rank of the tree rooted at element <em>p</em>. 
	 * @param p The element
	 * @return The rank of the tree rooted at element <em>p</em>. 
	 */
	public int getRank(int p)
	{
		// Only a root's rank is current. There is no range check here.
		return rank[p];
	}
	
	/**
	 * Returns the total number of elements.
	 * @return Total number of elements
	 */
	public int getGroundSetSize()
	{
		return id.length;
	}
	
	/**
	 * Small manual test of union, find and rank bookkeeping.
	 */
	public static void main(String[] args)
	{
		System.out.println("Initializing union-find with 10 elements");
		UnionFind unionFind = new UnionFind(10);
		System.out.println("Number of elements: " + unionFind.count());
		
		System.out.println("Merging 1 and 3");
		unionFind.union(1, 3);
		if (unionFind.find(1) != unionFind.find(3))
			System.out.println("We have a problem");
		else
		{
			System.out.println("It's working");
			System.out.println("The count now is " + unionFind.count());
		}
		
		System.out.println("Check that nothing else is connected to 1");
		// Only 1 and 3 should print, because connected(1,1) is true.
		for (int i=0; i<10; i++)
			if (unionFind.connected(1, i))
				System.out.println("Connected to " + i);
	
		System.out.println("Now check that rank assignment is working as expected");
		System.out.println("Merging 5 and 4 to 1");
		unionFind.union(5, 1);
		unionFind.union(4, 1);
		System.out.println("Merging 0, 2, and 6");
		unionFind.union(0, 6);
		unionFind.union(0, 2);
		System.out.println("Printing ranks:");
		for (int i=0; i<10; i++)
			System.out.println("Element: " + i + "\tRank: " + unionFind.rank[i]);
		
		System.out.println("Merging 0 and 1");
		// Root 0 has rank 3 and root 1 has rank 4, so 0 goes under 1 and rank[1] becomes 7. count
		// ends at 4.
		unionFind.union(0, 1);
		System.out.println("Printing ranks:");
		for (int i=0; i<10; i++)
			System.out.println("Element: " + i + "\tRank: " + unionFind.rank[i]);
		System.out.println("Number of elements: " + unionFind.count());
	}
	
}
