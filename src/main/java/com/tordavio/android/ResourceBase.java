package com.tordavio.android;

/** <p>
  Empty resource holder class.
</p>
*/  
public final class ResourceBase
    {
    }
