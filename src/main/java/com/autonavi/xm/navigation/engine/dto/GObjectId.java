/*
 * Identifies a map object by layer, administrative area, mesh and object ID plus two reserved
 * fields. Equality, hashing and cloning all use all six fields, so two IDs are equal exactly when
 * every field, reserved ones included, matches.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 目标ID结构体
 */
public class GObjectId implements Serializable{
	private static final long serialVersionUID = 1L;
	public byte u8LayerID;		/**< 目标所在层ID */
	public byte u8Rev;			/**< 保留字段 */
	public short u16AdareaID;		/**< 目标所在行政区ID */
	public int unMeshID;		/**< 目标所在mesh块ID */
	public int unObjectID;		/**< 目标ID */
	public int unRev;			/**< 保留字段 */
	
	public GObjectId(){}
	
	public GObjectId(byte u8LayerID, byte u8Rev, short u16AdareaID, int unMeshID, int unObjectID, int unRev){
		this.u8LayerID = u8LayerID;
		this.u8Rev = u8Rev;
		this.u16AdareaID = u16AdareaID;
		this.unMeshID = unMeshID;
		this.unObjectID = unObjectID;
		this.unRev = unRev;
	}
	
	@Override
	public GObjectId clone(){
		GObjectId stId = new GObjectId();
		stId.u8LayerID = this.u8LayerID;
		stId.u8Rev = this.u8Rev;
		stId.u16AdareaID = this.u16AdareaID;
		stId.unMeshID = this.unMeshID;
		stId.unObjectID = this.unObjectID;
		stId.unRev = this.unRev;
		return stId;
	}
	
	@Override
	public boolean equals(Object obj){
		if(this == obj){
			return true;
		} else if(obj == null){
			return false;
		} else if(!(obj instanceof GObjectId)){
			return false;
		} else{
			return ((GObjectId)obj).u8LayerID == u8LayerID
				   && ((GObjectId)obj).u8Rev == u8Rev
				   && ((GObjectId)obj).u16AdareaID == u16AdareaID
				   && ((GObjectId)obj).unMeshID == unMeshID
				   && ((GObjectId)obj).unObjectID == unObjectID
				   && ((GObjectId)obj).unRev == unRev;
		}
	}
	
	@Override
	public int hashCode(){
		// Bytes and shorts sign-extend when widened, so a layer byte of -1 adds -1; with layer 1
		// and all else zero the hash is 31^5 = 28629151.
		int result = u8LayerID;
		result = 31 * result + u8Rev;
		result = 31 * result + u16AdareaID;
		result = 31 * result + unMeshID;
		result = 31 * result + unObjectID;
		result = 31 * result + unRev;
		return result;
	}
}
