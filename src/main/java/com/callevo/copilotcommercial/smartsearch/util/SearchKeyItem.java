package com.callevo.copilotcommercial.smartsearch.util;

import java.io.Serializable;

/**
 * Serializable value key identified by category, number and program id, which subclasses in this
 * package set directly; equals and hashCode both cover all three fields, with null matching only
 * null, so equal keys collapse together in hash-based collections.
 */
public abstract class SearchKeyItem implements Serializable{
    
    
    String category;
    
    Integer number;
    
    String programId;
    
    
    @Override
    public boolean equals(Object obj) {
        
        if(this == obj) return true;
        if(obj == null) return false;
        // Comparing exact classes means instances of two different subclasses are never equal,
        // even with identical fields.
        if(getClass() != obj.getClass()) return false;
            
        SearchKeyItem item = (SearchKeyItem)obj;
        
        if(this.category == null)
        {
            if(item.category != null) return false;
        }
        else if(!this.category.equals(item.category)) return false;
        
        if(this.number  == null)
        {
            if(item.number != null) return false;
        }
        else if(!this.number.equals(item.number)) return false;
        
        if(this.programId  == null)
        {
            if(item.programId != null) return false;
        }
        else if(!this.programId.equals(item.programId)) return false;
        
        return true;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-multiplier hash over the same three fields as equals, with null contributing
        // 0, so equal keys always get equal hashes.
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        result = prime * result + ((programId == null) ? 0 : programId.hashCode());
        return result;
    }

    
    public String getCategory() {
        return this.category;
    }
    
    public Integer getNumber() {
        return this.number;
    }
    
    
    public String getProgramId() {
        return this.programId;
    }
    
}
