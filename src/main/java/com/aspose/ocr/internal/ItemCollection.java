/*
 * Keeps a list of objects in an ItemStorage and wraps every add, insert, set, remove and clear in
 * a protected hook that runs before the change and one that runs after it, so subclasses can react
 * or veto. onValidate checks each value first and by default rejects null. The storage is created
 * lazily by whichever accessor runs first, so subclasses should reach it through getInnerList. If
 * an insert's or a set's completion hook throws, the storage change is undone and the exception is
 * rethrown. Queries pass straight through to the storage.
 */
package com.aspose.ocr.internal;

public abstract class ItemCollection implements ArrayCopyable, Sequence, SizedCollection
{
    /**
     * Stays null until the capacity constructor runs or an accessor creates a default ItemStorage.
     */
    private ItemStorage list;

    public int size()
    {
        return getInnerList().size();
    }

    @Override
    public ElementList iterator()
    {
        return getInnerList().getIterator();
    }

    public void clear()
    {
        onClear();
        getInnerList().clear();
        onClearComplete();
    }

    public void removeAt( int index )
    {
        // The stored item goes through onValidate, so a slot holding null throws
        // ArgumentNullException before anything is removed.
        Object o = getInnerList().get_Item( index );
        onValidate( o );
        onRemove( index, o );
        getInnerList().removeAt( index );
        // An exception thrown here propagates with the item already removed.
        onRemoveComplete( index, o );
    }

    public ItemCollection()
    {

    }
    /**
     * Sizes the storage up front. The no-argument constructor instead leaves creation to the first
     * accessor.
     */
    protected ItemCollection( int capacity )
    {
        list = new ItemStorage( capacity );
    }

    public int getCapacity()
    {
        if ( list == null )
        {
            list = new ItemStorage();
        }

        return list.getCapacity();
    }

    public void setCapacity( int value )
    {
        if ( list == null )
        {
            list = new ItemStorage();
        }

        list.setCapacity(value);
    }

    protected ItemStorage getInnerList()
    {
        if ( list == null )
        {
            list = new ItemStorage();
        }

        return list;
    }

    /**
     * Returns the collection itself, so list operations made through it still run the hooks.
     */
    protected SizedCollection getList()
    {
        return this;
    }

    protected void onClear()
    {
    }

    protected void onClearComplete()
    {
    }

    protected void onInsert( int index, Object value )
    {
    }

    protected void onInsertComplete( int index, Object value )
    {
    }

    protected void onRemove( int index, Object value )
    {
    }

    protected void onRemoveComplete( int index, Object value )
    {
    }

    protected void onSet( int index, Object oldValue, Object newValue )
    {
    }

    protected void onSetComplete( int index, Object oldValue, Object newValue )
    {
    }

    /**
     * This check runs for add, insert, set, remove and removeAt. Subclasses can override it to
     * change what counts as valid.
     */
    protected void onValidate( Object value )
    {
        if ( null == value )
        {
            throw new ArgumentNullException("CollectionBase.OnValidate: Invalid parameter value passed to method: " + null);
        }
    }

    @Override
    public void copyTo( ArrayWrapper array, int index )
    {
        getInnerList().copyTo( array, index );
    }

    public Object getSyncRoot()
    {
        return getInnerList().getSyncRoot();
    }

    public boolean isSynchronized()
    {
        return getInnerList().isSynchronized();
    }

    @Override
    public int addItem( Object value )
    {
        onValidate( value );
        // The size taken before appending is the new item's index and is what addItem returns. For
        // example, adding to a list of 3 returns 3.
        int count = getInnerList().size();

        onInsert( count, value );
        getInnerList().addItem( value );

        // If the completion hook throws, the item just appended at index count is removed, so the
        // list is back to its size before the call.
        try
        {
            onInsertComplete( count, value );
        }
        catch ( RuntimeException ex )
        {
            getInnerList().removeAt( count );
            throw ex;
        }

        return count;
    }

    @Override
    public boolean contains( Object value )
    {
        return getInnerList().contains( value );
    }

    @Override
    public int indexOf( Object value )
    {
        return getInnerList().indexOf( value );
    }

    @Override
    public void insertItem( int index, Object value )
    {
        onValidate( value );
        onInsert( index, value );
        getInnerList().insertItem( index, value );

        // The same rollback as addItem: the just-inserted item is taken out at the index it was
        // put in.
        try
        {
            onInsertComplete( index, value );
        }
        catch ( RuntimeException ex )
        {
            getInnerList().removeAt( index );
            throw ex;
        }
    }

    @Override
    public void removeItem( Object value )
    {
        onValidate( value );
        // The position is looked up before removal so that both hooks receive the index the item
        // had.
        int index = getInnerList().indexOf( value );

        if ( index == -1 )
        {
            throw new ArgumentException( "The element cannot be found.", "value" );
        }

        onRemove( index, value );
        getInnerList().removeItem( value );
        onRemoveComplete( index, value );
    }

    public boolean isFixedSize()
    {
        return getInnerList().isFixedSize();
    }

    public boolean isReadOnly()
    {
        return getInnerList().isReadOnly();
    }

    @Override
    public Object get_Item( int index )
    {
        return getInnerList().get_Item( index );
    }

    @Override
    public void set_Item( int index, Object value )
    {
        // Valid indexes run from 0 to size-1. The index is checked before onValidate, so a bad
        // index is reported ahead of a null value.
        if ( ( index < 0 ) || ( index >= getInnerList().size() ) )
        {
            throw new ArgumentOutOfRangeException("index");
        }

        onValidate( value );
        Object oldValue = getInnerList().get_Item( index );
        onSet( index, oldValue, value );
        getInnerList().set_Item( index, value );

        // A throwing completion hook makes the old value go back into the slot before the
        // exception is rethrown.
        try
        {
            onSetComplete( index, oldValue, value );
        }
        catch ( RuntimeException ex )
        {
            getInnerList().set_Item( index, oldValue );
            throw ex;
        }
    }
}
