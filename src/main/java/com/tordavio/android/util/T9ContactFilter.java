/*
 * Filters a contact list for a search box in two ways. filterByQuery classes a lowercased query as
 * letters, digits or other text and keeps the contacts that match in the matching field. It then
 * moves those whose organization2 starts with the query, and next those sharing its first
 * character, to the front. search treats the key as keypad digits matched against letters of the
 * given name or of tab-separated organization2 words, and falls back to number substring matches.
 * It emits one ContactDraft per phone number, sorted by ResultComparator. The helpers share
 * matchIndices, wordStart and remaining, so searches on one instance cannot overlap.
 */
package com.tordavio.android.util;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactDraft;
import com.tordavio.android.contact.model.PhoneEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class T9ContactFilter {
	   private final char separator = '\t';
	   private ArrayList<Integer> matchIndices;
	   // Keypad digit for each letter 'a'..'z'
	   private String keyMap = "22233344455566677778889999";
	   private boolean wordStart = true;
	   /**
	    * Counts the characters of the matched text not consumed by the key. It becomes each
	    * draft's priority, so a lower value means a closer match.
	    */
	   private int remaining = 0;

	   private static final int NOT_FOUND = -1;

	   private static final int MODE_NAME = 1;
	   private static final int MODE_NUMBER = 2;
	   private static final int MODE_GROUP = 3;

	   private static final int TYPE_ALPHA = 0;
	   private static final int TYPE_DIGIT = 1;
	   private static final int TYPE_OTHER = 2;

	   private static final int DEFAULT_PRIORITY = 100;

	   private int classify(String s) {
	       // Empty input matches the first pattern and is treated as letters.
	       if (s.matches("[a-zA-Z]*")) return TYPE_ALPHA;
	       if (s.matches("[0-9]*"))    return TYPE_DIGIT;
	       return TYPE_OTHER;
	   }
	   /**
	    * @return the index of c in s at or after index, or -1 if absent
	    */
	   private int indexOfChar(char c, String s, int index)
	   {
	       for (int i = index; i < s.length(); i++)
	       {
	           char curChar = s.charAt(i);
	           if (c == curChar)
	           {
	               return i;
	           }
	       }
	       return NOT_FOUND;
	   }
	   
	   /**
	    * Adds one draft for each phone number containing q, with fixed priority 100, the match
	    * offset in pendingCount and q's length in failedCount. The contact goes into searchRes
	    * once if any number matched.
	    */
	   private void collectNameMatches(Contact c,String q,ArrayList  res,List  searchRes){
		   if(c.getPhones()==null||c.getPhones().size()==0)
			   return;
		   boolean collected=false;
		   for (PhoneEntry numItem : c.getPhones()) {
			   String strTemp = numItem.getNumber();
	    		int index=strTemp==null?-1:strTemp.indexOf(q);
	    		if(index!=-1){
	    			ContactDraft t= new ContactDraft();
	    			t.setPhoto(c.getPhoto2());
	    			t.setTitle(c.getName());
	    			t.setPhone(numItem.getNumber());
	    			t.setPriority(DEFAULT_PRIORITY);
	    			t.setPendingCount(index);
	    			t.setFailedCount(q.length());
	    			// True marks a number match, while drafts from tryMatchKeys are false.
	    			t.setStarred(true);
	    			t.setPosition(c.getRevision());
	    			t.setLabel(numItem.getLabel()); 
	    			t.setCount(c.getPhotoId());
	    			res.add(t);
	    			collected=true;
	    		}
	        }
		   if(collected&&searchRes!=null)
			   searchRes.add(c);		   
	   }
	   
	   
	    private boolean matchesMode( Contact c,int mode,String q){
	    	// In letter mode each query character must appear in organization2 in order, not
	    	// necessarily adjacent, so "jn" matches "john".
	    	if(mode==TYPE_ALPHA){
	    		 String org=StringUtils.toStringOrDefault(c.getOrganization2(), "");
	    		 int base=0;
	    		 for(int i=0;i<q.length();i++){
	    			 int k=indexOfChar(q.charAt(i), org, base);
	    			 if(k==-1)
	    				 return false;
	    			 else
	    				 base=k+1;
	    		 }
	    		 return true;
	    	}else if (mode==TYPE_DIGIT){
	    		List<PhoneEntry> phones = c.getPhones();
	    		if(phones!=null){
		    		for (PhoneEntry numItem:phones) {
		    			String strTemp = numItem.getNumber();
			    		if(strTemp!=null&&strTemp.indexOf(q)!=-1)
			    			return true;
			        }
	    		}
	    		return false;
	    	}else{
	    		// For other text, a null name rejects the contact before the other fields are
	    		// tried.
	    		String name=c.getName();
	    		if(name==null)
	    			return false;
	    		else if(name.indexOf(q)!=-1)
	    			return true;
	    		else if (containsText(c.getNickname(),q))
	    			return true;
	    		else if (containsText(c.getSearchKey(), q))
	    			return true;
	    		else if (containsText(c.getAddress(), q))
	    			return true;
	    		else if (containsText(c.getDepartment(), q))
	    			return true;
	    		else if (containsText(c.getNote(), q))
	    			return true;
	    		else if (containsText(c.getDisplayName2(), q))
	    			return true;
	    		else return false;
	    	}
	    	
	    }

	    private boolean containsText(String source,String fragment){
	    	return (source!=null&&source.indexOf(fragment)!=-1);
	    }
		   
		   private boolean tryMatchKeys(Contact q,String key,ArrayList  searchRes,List  searchCont){
			   // Keys containing 0 or 1 never match letters, and a contact without organization2
			   // is rejected before the given name is tried.
			   if (key.indexOf("0")!=-1||key.indexOf("1")!=-1)
				   return false;
			   matchIndices= new ArrayList();
			   String givenName=StringUtils.toStringOrDefault(q.getGivenName(), "");
			   String org=q.getOrganization2();
			   if(org==null)
				   return false;
			   wordStart=true;
			   remaining=givenName.length();
			   // A given-name match records character positions. If it fails, the list and counter
			   // are reset, and the tab-separated organization2 match records word indexes
			   // instead.
			   if(!matchesLetters(givenName,key)){
				   matchIndices.clear();
				   remaining=org.length();
				   if(!matchesWithSeparator(org, key)){
						  return false;
				   }
			   } 
			   // searchCont must be non-null here, and every draft of this contact shares the same
			   // matchIndices list.
			   searchCont.add(q);
				   List<PhoneEntry> phones = q.getPhones();
				   if(phones!=null){
					   for (PhoneEntry numItem : phones) {
						   String strTemp = numItem.getNumber();	
						   if(strTemp!=null){
							   ContactDraft t= new ContactDraft();
				    			t.setCount(q.getPhotoId());
				    			t.setPhoto(q.getPhoto2());
				    			t.setPriority(remaining);
				    			t.setEntries(matchIndices);
				    			t.setStarred(false);
				    			t.setTitle(q.getName());
				    			t.setPhone(strTemp);
				    			t.setPosition(q.getRevision());
				    			t.setLabel(numItem.getLabel());
				    			searchRes.add(t);
				    			
						   }
					   }
				   }
			   return true;
		   }

	    private boolean matchesLetters(String string, String key){
	    	int base=0;
	    	for(int i=0;i<key.length();i++){
				 // Each key digit must match a later character than the previous one. For example,
				 // key "56" on "john" maps j to 5 at 0 and o to 6 at 1, giving indices [0, 1] and
				 // remaining 2.
				 int k=findDigitMatch(string, key.charAt(i), base);
				 if(k==-1)
					 return false;
				 else{
					 base=k+1;
				 }
			  }
			  return true;
	    }
	    private int findDigitMatch(String s,char c,int base){
	    	for (int i = base; i < s.length(); i++) {
	        	int j = s.charAt(i) - 'a';
	        	// Only 'a'..'z' are mapped through keyMap; other characters are compared as they
	        	// are, so a digit in the text matches the same key digit.
	        	char k=(j<0||j>25)?s.charAt(i):keyMap.charAt(j);
	            if (c == k) {
	            	matchIndices.add(i);
	            	remaining--;
	                return i;
	            }            
	        }
	    	return -1;
	    }
	    
	    private boolean matchesWithSeparator(String s,String key){
	    	int base=0;
	    	int base2=0;
	    	for(int i=0;i<key.length();i++){
	    		if(matchIndices!=null && matchIndices.size()>0){
	    			// Restarts word counting from the last recorded word index, since
	    			// findCharAfterSeparator counts separators only from base onward.
	    			base2=matchIndices.get(matchIndices.size()-1);
	    		}
				 int k=findCharAfterSeparator(s, key.charAt(i), base,base2);
				 if(k==-1)
					 return false;
				 else{
					 base=k+1;
				 }
			  }
			  return true;
	    }
	    
	    // Words are separated by tabs; records the word index on the first match inside each word.
	    private int findCharAfterSeparator(String s,char c,int base,int base2){
	    	for (int i = base; i < s.length(); i++) {
	        	int j = s.charAt(i) - 'a';
	        	char k=(j<0||j>25)?s.charAt(i):keyMap.charAt(j);
	        	if(separator==s.charAt(i)){
	        		base2++;
		           	wordStart=true;
	        	}
	            if (c == k) {
	            	// wordStart stays false after a match until a tab is passed, so later matches
	            	// in the same word add no index.
	            	if(wordStart){
		            	matchIndices.add(base2); 
		            	wordStart=false;
	            	}
		           	remaining--;
	            	return i;
	            }            
	        }
	    	return -1;
	    }
		   
		   public ArrayList   filterByQuery( List res, String query){
			   if(query==null||res==null) 
				   return null;
			   query=query.toLowerCase();
			   int type=classify(query);
			   ArrayList  searchRes=null;
			   for(int i=0;i<res.size();i++){
				   Contact c = (Contact)res.get(i);
				   if(matchesMode(c, type, query)){
					   if(searchRes==null)
						   searchRes=new ArrayList(10);
					   searchRes.add(res.get(i));
				   }
			   }
			   if(searchRes!=null){
				   ArrayList  startWith=new ArrayList(10);
				   ArrayList  starting=new ArrayList();
				   // Walking backwards and inserting at index 0 keeps each group in its original
				   // order.
				   for(int i=searchRes.size()-1;i>=0;i--){
					   Contact c = (Contact)searchRes.get(i);
					   String org=c.getOrganization2();
					   if(StringUtils.isNotEmpty(org)){
						   if(org.startsWith(query)){
							   startWith.add(0, c);
							   searchRes.remove(i);						   
						   }else if (org.charAt(0)==query.charAt(0)){
							   starting.add(0, c);
							   searchRes.remove(i);
						   }
					   }
				   }
				   // Rebuilding from the front puts startWith contacts first, then starting, then
				   // the rest.
				   if(starting.size()>0){
					   for(int i=starting.size()-1;i>=0;i--){					   
						   searchRes.add(0, starting.get(i));
					   }
				   }
				   if(startWith.size()>0){
					   for(int i=startWith.size()-1;i>=0;i--){					   
						   searchRes.add(0, startWith.get(i));
					   }
				   }

				   startWith.clear();
				   starting.clear();
			   }
			   // Returns null when no contact matched, while search returns an empty list in that
			   // case.
			   return searchRes;
		   }
		   
		   
	   public ArrayList search(List  contactList,List searchContacts, String s) {
		   if(s==null||contactList==null) return null;
	       List<Contact> contacts = contactList;
	       ArrayList  res = new ArrayList();
	       String key=s;
	       for (Contact record : contacts) {
	           // A contact whose key match fails falls back to number substring matching; a
	           // successful key match skips it.
	           if(!tryMatchKeys(record,key,res,searchContacts))
	        	   collectNameMatches(record,key,res,searchContacts);
	       }
	       if(res.size()>0)
	    	   Collections.sort(res, new ResultComparator());
	       return res;
	   }

	   /**
	    * Orders by ascending priority, so drafts with fewer unmatched characters come first, and
	    * number matches at 100 follow key matches below 100. Equal priorities put the higher count
	    * first.
	    */
	   class ResultComparator implements Comparator <ContactDraft>{


		public int compareResults(ContactDraft o1, ContactDraft o2) {
			int r1 = o1.getPriority();
			int r2 = o2.getPriority();
			if (r1 == r2) {
				int p1 = o1.getCount();
				int p2 = o2.getCount();

				return p1 == p2 ? 0 : (p1 > p2 ? -1 : 1);
			} else {
				return r1 > r2 ? 1 : -1;
			}
		}
	
		@Override
		public int compare(ContactDraft o1, ContactDraft o2) {
			return compareResults(o1, o2);
		}
	}
	  
	}
