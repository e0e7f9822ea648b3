/*
 * Mutable holder for the outcome of a bit read: a status code, an optional message and the value.
 * copy, clone, Clone and CloneTo all go through copyInto, which assigns the three fields, and
 * equality and hashing compare those same three fields.
 */
package com.aspose.ocr.internal;

public class BitReadResult extends CloneableObject
{
    public int status;
    public String error;
    public int value;

    public void copyInto( BitReadResult target )
    {
        target.status = this.status;
        target.error = this.error;
        target.value = this.value;
    }

    public BitReadResult copy()
    {
        BitReadResult result = new BitReadResult();
        this.copyInto( result );
        return result;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    private boolean fieldsEqual( BitReadResult other )
    {
        return ( other.status == this.status ) && ObjectHelper.valueEquals( other.error, this.error ) && ( other.value == this.value );
    }

    @Override
    public boolean equals( Object obj )
    {
        // With assertions enabled, a null argument fails here before the null check below; without
        // them it returns false.
        assert ( obj != null );
        if ( ObjectHelper.referenceEquals( null, obj ) )
        {
            return false;
        }
        if ( ObjectHelper.referenceEquals( this, obj ) )
        {
            return true;
        }
        if ( !( obj instanceof BitReadResult ) )
        {
            return false;
        }
        return this.fieldsEqual( ( BitReadResult ) obj );
    }

    @Override
    public int hashCode()
    {
        // Combines status, then the message hash (0 when null), then value, multiplying by 31 at
        // each step.
        return 31 * ( 31 * this.status + ( ( this.error != null ) ? this.error.hashCode() : 0 ) ) + this.value;
    }

    @Override
    public void CloneTo( Object target )
    {
        this.copyInto( ( BitReadResult ) target );
    }
}
